/*
 * Holds a named table whose typed columns are declared first and whose string rows come afterward,
 * and writes it as XML. The first addRow freezes the current column list into a Data object, and
 * after that addColumn is refused. Columns sit both in a list, which fixes their order and index,
 * and in a map for lookup by name. Data checks each row's width and builds a cached 2D array for
 * reading and serialization.
 */
package com.cydetia.adapters.util.properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Collection {
  private String name;
  private String description;
  /**
   * With a duplicate column name the map keeps the later column, while colList keeps both.
   */
  private Map colMap;
  private List colList;
  private Data data;

  public Collection(String name) {
    if (name == null)
      throw new IllegalArgumentException("name is null.");
    this.name    = name;
    this.colMap  = new HashMap();
    this.colList = new ArrayList();
  }

  public void addColumn(String name,String type, String description){
    // The column set is fixed once data exists, because Data already holds its own array of the
    // columns.
    if (data != null)
      throw new IllegalArgumentException("Cannot add columns when rows were already added.");
    Column col = new Column(name,type, description);
    colList.add(col);
    colMap.put(name,col);
  }

  public void addColumn(String name,String type){
    addColumn(name, type, null);
  }

  public void addRow(String [] row){
    if (data == null){
      // Snapshot of colList taken on the first row only; every row must then match this width.
      Column [] columns = new Column[colList.size()];
      columns  = (Column[]) colList.toArray(columns);
      data = new Data(this,columns);
    }
    // The row array itself is kept, not copied, so later changes by the caller show up in the
    // collection.
    data.add(row);
  }

  String getName() {
    return name;
  }

  String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description  = description;
  }
  int getColumnCount() {
    return colList.size();
  }

  public String[] getColumnNames() {
    List colNames = new ArrayList();
    Iterator i = colList.iterator();
    while (i.hasNext()) {
      Column col = (Column) i.next();
      colNames.add(col.name);
    }
    return (String[]) colNames.toArray(new String[0]);
  }

  /**
   * data stays null until addRow has been called at least once; until then this method and
   * getColumnValues return empty arrays.
   */
  public String [][] getRows(){
    if (data == null)
      return new String[0][];
    return data.getRows();
  }
  public String [] getColumnValues(String name){
    if (name == null)
      throw new IllegalArgumentException("name is null.");
    // Unknown names throw even when no rows exist, because this check comes before the data test.
    Column col = (Column) colMap.get(name);
    if (col == null)
      throw new IllegalArgumentException("Column '" + name + "' not found.");
    // indexOf compares by identity, since Column does not override equals. With columns a, b, a,
    // looking up "a" finds the third column, index 2.
    int idx = colList.indexOf(col);
    if (data == null)
      return new String[0];
    return data.getColumnValues(idx);
  }

  public String toXML() {
    // With no rows only the name and description are written, so declared columns do not appear in
    // the XML.
    if (data == null){
      StringBuffer sb = new StringBuffer();
      sb.append("    <collection name=\"");
      sb.append(Properties.encode2XML(name));
      if (description != null){
        sb.append("\" description=\"");
        sb.append(Properties.encode2XML(description));
      }
      sb.append("\"/>");
      return sb.toString();
    }
    return data.toXML();
  }

  /**************************************************************\
    Column
  \**************************************************************/
  private static class Column {
    private String name, type;
    private String description;

    private Column(String name,String type, String description){
      this.name        = name;
      this.type        = type;
      this.description = description;

      if (name == null || type == null)
        throw new IllegalArgumentException("name or type is  null.");

      // The type must be one of seven exact, case-sensitive words; anything else is rejected when
      // addColumn is called.
      if (!("string".equals(type) || "enum".equals(type) ||"passwd".equals(type) || "int".equals(type) || "file".equals(type) || "dir".equals(type) || "boolean".equals(type)))
        throw new IllegalArgumentException("unknown value for type: " + type);
    }
  }
  /**************************************************************\
    Data
  \**************************************************************/
  private static class Data {
    private Collection collection;
    private Column [] metadata;
    private String [][] records;
    private List list;

    private Data(Collection collection,Column [] metadata){
      this.collection = collection;
      this.metadata   = metadata;

      if (metadata == null || collection == null)
        throw new IllegalArgumentException("metadata or collection is  null.");


      list = new ArrayList();
    }

    /**
     * Add a record.
     * @param row A string array representing the record.
     */
    public void add(String [] row){
      // Each row must have exactly one entry per column; the message gives the expected count.
      if (row.length != metadata.length)
        throw new IllegalArgumentException("Invalid # of columns :" + metadata.length);
      list.add(row);
      // Clearing the cache makes getRows rebuild with the new row.
      records = null;
    }

    public String [][] getRows (){
      // Built on the first call and again after each add.
      if (records == null){
        // The loop below replaces the inner arrays allocated here with the stored row arrays.
        records = new String[list.size()][metadata.length] ;
        int rowNumber = 0;
        Iterator i = list.iterator();
        while (i.hasNext()) {
          String [] row = (String[]) i.next();
          records[rowNumber] = row;
          rowNumber++;
        }
      }
      return records;
    }

    public String [] getColumnValues(int colIdx){
      // Builds records if needed before it is read.
      getRows();
      String [] values = new String[records.length];
      for (int i = 0; i < records.length; i++){
        values[i] = records[i][colIdx];
      }
      return  values;
    }

    public String toXML() {
      getRows();
      StringBuffer sb = new StringBuffer();

      sb.append(XMLProperties.NEWLINE);

      sb.append("    <collection name=\"");
      sb.append(Properties.encode2XML(collection.getName()));

      if (collection.getDescription() != null){
        sb.append("\" description=\"");
        sb.append(Properties.encode2XML(collection.getDescription()));
      }

      sb.append("\">");

      // The output is column-major: each column element lists one field per row, so 2 columns and
      // 3 rows give 2 column elements of 3 fields each.
      for (int j = 0; j < metadata.length; j++){

        sb.append(XMLProperties.NEWLINE);
        sb.append("      <column name=\"");
        sb.append(Properties.encode2XML(metadata[j].name));

        sb.append("\" type=\"");
        sb.append(metadata[j].type);

        sb.append("\">");

        for (int i = 0 ; i < list.size(); i++){
          sb.append(XMLProperties.NEWLINE);
          sb.append("        <field>");
          // Names, descriptions and field values are escaped; types are one of seven plain words.
          sb.append(Properties.encode2XML(records[i][j]));
          sb.append("</field>");
        }
        sb.append(XMLProperties.NEWLINE);
        sb.append("      </column>");
      }
      sb.append(XMLProperties.NEWLINE);
      sb.append("    </collection>");
      return sb.toString();
    }
  }
}
