/*
 * Holds a tabular value as ordered named columns plus string rows, and renders it as a
 * layout-plus-rows XML document. Columns are declared first with addColumn. The first addRow,
 * getRows, getColumnValues or toXML freezes the column list into a Data instance, and after that
 * addColumn throws. Name lookups use colMap, while column order and index come from colList, so
 * the two must stay in step. Data keeps rows in a list and caches an array view that each add
 * discards.
 */
package com.cydetia.adapters.util.interaction;

import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.common.IDocument;
import com.cydetia.common.INode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Table {
   /**
    * Maps a name to its Column. A repeated name replaces the earlier map entry while colList keeps
    * both, so name lookups then find the later column and its index.
    */
   private Map colMap = new HashMap();
   private List colList = new ArrayList();
   /**
    * Null until rows are added or read; once it exists, the column set is locked.
    */
   private Data data;
   

   /**
    * Package-private, so only code in this package can construct a table.
    */
   Table() {
   }
   
   public void addColumn(String name, String enumName, boolean editable) {
      // Rejected once data exists, because Data's column array is fixed at creation and every
      // stored row was checked against that count.
      if (data != null) {
         throw new IllegalArgumentException("Cannot add columns when rows were already added.");
      }
      Column col = new Column(name, enumName, editable);
      colList.add(col);
      colMap.put (name, col);
   }
   
   public void addColumn(String name) {
      addColumn (name, null, false);
   }
   
   /**
    * Each row's length must equal the column count captured when Data was built. For a
    * three-column table, a two-element row throws from Data.add. The array is stored as given.
    */
   public void addRow(String[] row) {
      if (data == null) {
         Column[] columns = (Column[])colList.toArray(new Column[colList.size()]);
         data = new Data(columns);
      }
      data.add(row);
   }
   
   int getColumnCount() {
      return colList.size();
   }
   
   public String[] getColumnNames() {
      List colNames = new ArrayList();
      Iterator i = colList.iterator();
      while(i.hasNext()) {
         Column col = (Column)i.next();
         colNames.add(col.name);
      }
      return(String[]) colNames.toArray(new String[0]);
   }
   
   public String[][] getRows() {
      // Reading before any row was added still creates an empty Data, so later addColumn calls
      // fail even though the table has no rows.
      if (data == null) {
         Column[] columns = (Column[])colList.toArray(new Column[colList.size()]);
         data = new Data(columns);
      }
      return data.getRows();
   }
   
   /**
    * Resolves the name to its position in colList, then takes that index from every row; with no
    * rows the result is an empty array.
    */
   public String[] getColumnValues(String name) {
      if (name == null) throw new IllegalArgumentException("name is null.");
      Column col = (Column)colMap.get(name);
      if (col == null) throw new IllegalArgumentException("Column '"+name+"' not found.");
      int idx = colList.indexOf(col);
      if (data == null) {
         Column[] columns = (Column[])colList.toArray(new Column[colList.size()]);
         data = new Data(columns);
      }
      return data.getColumnValues(idx);
   }
   
   public String getColumnEnum(String name) {
      if (name == null) throw new IllegalArgumentException("name is null.");
      Column col = (Column)colMap.get(name);
      if (col == null) throw new IllegalArgumentException("Column '"+name+"' not found.");
      return col.getEnum();
   }
   
   public boolean isColumnEditable(String name) {
      if (name == null) throw new IllegalArgumentException("name is null.");
      Column col = (Column)colMap.get(name);
      if (col == null) throw new IllegalArgumentException("Column '"+name+"' not found.");
      return col.isEditable();
   }
   
   public IDocument toXML() {
      if (data == null) {
         Column[] columns = (Column[])colList.toArray(new Column[colList.size()]);
         data = new Data(columns);
      }
      return data.toXML();
   }
   
   /**
    * Per-column description; enumName may be null, and the one-argument addColumn leaves editable
    * false.
    */
   private static class Column {
      private String name;
      private String enumName;
      private boolean editable;
      private String type;
      
      private Column(String name, String enumName, boolean editable) {
         this.name = name;
         this.enumName = enumName;
         this.editable = editable;
         if (name == null) throw new IllegalArgumentException("name or type is  null.");
      }
      
      public String getEnum() {
         return enumName;
      }
      
      public boolean isEditable() {
         return editable;
      }
      
   }
   
   /**
    * metadata holds the columns and list the rows in insertion order. records is the array form,
    * built on the first getRows and reused until the next add.
    */
   private static class Data {
      private Column[] metadata;
      private String[][] records;
      private List list;
      
      private Data(Column[] metadata) {
         this.metadata = metadata;
         if (metadata == null) throw new IllegalArgumentException("metadata or collection is  null.");
         list = new ArrayList();
      }
      
      public void add(String[] row) {
         // Only the length is checked; null entries inside a row are allowed and later render as
         // empty fields.
         if (row.length != metadata.length) throw new IllegalArgumentException("Invalid # of columns :"+metadata.length);
         list.add(row);
         // Drops the cached array so the next getRows rebuilds it including this row.
         records = null;
      }
      
      
      public String[][] getRows() {
         if (records == null) {
            // Each row slot is replaced below by the stored array, so the returned rows are the
            // very arrays passed to add.
            records = new String[list.size()][metadata.length];
            int rowNumber = 0;
            Iterator i = list.iterator();
            while (i.hasNext()) {
               String[] row = (String[])i.next();
               records[rowNumber]=row;
               rowNumber++;
            }
         }
         return records;
      }
      
      public String[] getColumnValues(int colIdx) {
         // force the list to be converted into the array
         getRows();
         String[] values = new String[records.length];
         for (int i=0; i<records.length;i++) {
            // colIdx comes from colList.indexOf, which matches metadata order because both come
            // from the same list.
            values[i] = records[i][colIdx];
         }
         return values;
      }
      
      /**
       * Builds a document rooted at tmp with one layout element, then one row element per record
       * in insertion order.
       */
      public IDocument toXML() {
         IDocument doc = UtilsFactory.INSTANCE.buildDocument();
         INode ROOT = doc.createNode("tmp");
         doc.setRootTree(ROOT);
         
         // force the list to be converted into the array
         String[][] records = getRows();
         
         INode LAYOUT = doc.createNode("layout");
         ROOT.setLastChildNode(LAYOUT);
         for (int j=0; j<metadata.length;j++) {
            INode COLUMN = doc.createNode("column");
            LAYOUT.setLastChildNode(COLUMN);
            COLUMN.setAttribute("name", metadata[j].name);
            // enum is written only when non-empty and editable only when true, so an absent
            // attribute means no enum or not editable.
            if (metadata[j].enumName != null && metadata[j].enumName.length() > 0) {
               COLUMN.setAttribute("enum", metadata[j].enumName);
            }
            if (metadata[j].editable) {
               COLUMN.setAttribute("editable", ""+metadata[j].editable);
            }
         }
         
         
         for (int i=0; i<list.size();i++) {
            
            INode ROW = doc.createNode("row");
            ROOT.setLastChildNode(ROW);
            for (int j=0; j<metadata.length;j++) {
               
               // A null value still yields an empty field element, keeping each row's field count
               // equal to the column count. When XMLInteraction reads it back, such a field
               // becomes an empty string, not null.
               if (records[i][j] == null) {
                  INode FIELD = doc.createNode("field");
                  ROW.setLastChildNode(FIELD);
                  // no value
               } else {
                  INode FIELD = doc.createNode("field");
                  ROW.setLastChildNode(FIELD);
                  FIELD.setValue(records[i][j]);
               }
            }
         }
         return doc;
      }
   }
   
   
}
