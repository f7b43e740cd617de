package com.cydetia.adapters.util.interaction;

import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.common.IDocument;
import com.cydetia.common.INode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A two-column layout for a member parameter; columns keep insertion order in colList and are
 * looked up by name in colMap.
 */
public class Member {

    private static final String _EDITABLE = "editable";
    private static final String _ENUM     = "enum";
    private static final String _NAME     = "name";
    private static final String _COLUMN   = "column";
    private static final String _LAYOUT   = "layout";

    private Map   colMap  = new HashMap();
    private List  colList = new ArrayList();

    Member()
    {
    }

    /**
     * Adds a column with the given name, enum and editable flag.
     * A member holds at most 2 columns.
     *
     * @param colName the column name.
     * @param colEnum the column's enum.
     * @param editable the column's editable flag.
     */
    public void addColumn(String colName, String colEnum, boolean editable)
    {
        // A third column throws IllegalStateException; the check runs before the column is built,
        // so a rejected call changes nothing.
        if (colList.size() >= 2) {
            throw new IllegalStateException(
                "Member parameter must have 2 and only 2 columns."
            );
        }
        Column col = new Column(colName, colEnum, editable);

        colList.add(col);
        // A repeated column name is listed twice, but name lookups return the later column.
        colMap.put(colName, col);
    }
    
    /**
     * Adds a column with the given name.
     *
     * @param colName the column name.
     */
    public void addColumn(String colName)
    {
    	addColumn(colName, null, false);
    }

    /**
     * Returns the number of columns.
     *
     * @return The number of columns.
     */
    int getColumnCount()
    {
        return colList.size();
    }

    /**
     * Returns the column names.
     * @return The column names
     */
    public String [] getColumnNames()
    {
        List colNames = new ArrayList();

        for (Iterator i = colList.iterator(); i.hasNext(); ) {
            Column col = (Column) i.next();
            colNames.add(col.name);
        }
        return (String[]) colNames.toArray(new String[0]);

    }

    /**
     * Returns the enum for the column with the given name.
     *
     * @param colName the column name.
     *
     * @return The enum for the column with the given name.
     */
    public String getColumnEnum(String colName)
    {
        if (colName == null) {
            throw new IllegalArgumentException("name is null.");
        }

        Column col = (Column) colMap.get(colName);

        if (col == null) {
            throw new IllegalArgumentException(
                "Column '" + colName + "' not found."
            );
        }
        return col.getEnum();
    }

    /**
     * Returns the editable flag for the column with the given name.
     *
     * @param colName the column name.
     *
     * @return The editable flag for the column with the given name.
     */
    public boolean isColumnEditable(String colName)
    {
        if (colName == null) {
            throw new IllegalArgumentException("name is null.");
        }

        Column col = (Column) colMap.get(colName);

        if (col == null) {
            throw new IllegalArgumentException(
                "Column '" + colName + "' not found."
            );
        }
        return col.isEditable();
    }

    /**
     * Returns one row per column, holding the column's comma-separated enum values.
     * @return The rows
     */
    public String [][] getRows()
    {
        Column [] columns = (Column [])
            colList.toArray(new Column[colList.size()]);
            
        String[][] rows = new String[columns.length][];
        for (int i = 0; i < columns.length; i++ ) {
        		// Each column's enum becomes one row; for example, columns with "a,b" and null
        		// give rows ["a","b"] and [].
        		rows[i] = parseEnum(columns[i].getEnum());
        }
        return rows;
    }
    
    private String[] parseEnum(String enumValue) {
    		// StringTokenizer skips empty tokens, so "a,,b" gives two tokens and an empty string
    		// gives a zero-length array.
    		if (enumValue == null) return new String[0];
    		StringTokenizer st = new StringTokenizer(enumValue, ",");
    		String[] tokens = new String[st.countTokens()];
    		for (int i = 0; i < tokens.length && st.hasMoreTokens(); i++) {
    			tokens[i] = st.nextToken();
    		}
    		return tokens;
    }

    /**
     * Returns a XML representation of the member instance.
     *
     * @return The XML representation.
     */
    public IDocument toXML()
    {
        Column [] columns = (Column []) colList.toArray(new Column[colList.size()]);
        
        IDocument doc = UtilsFactory.INSTANCE.buildDocument();

        INode LAYOUT = doc.createNode("layout");
        doc.setRootTree(LAYOUT);

        for (int j = 0; j < columns.length; j++) {

            INode COLUMN = doc.createNode("column");

            LAYOUT.setLastChildNode(COLUMN);

            COLUMN.setAttribute(_NAME, columns[j].name);

            // The enum is written only when it is non-empty, and editable only when true, so an
            // absent attribute means not editable.
            if (columns[j].enumValue != null &&
                columns[j].enumValue.length() > 0) {
                COLUMN.setAttribute(_ENUM, columns[j].enumValue);
            }
            if (columns[j].editable) {
                COLUMN.setAttribute(_EDITABLE, "" + columns[j].editable);
            }
        }
        return doc;
    }

    //
    // Inner classes
    //

    /**
     * This class represents a member's column.
     */

    private static class Column {

        /**
         * The column's name.
         */
        private String name;

        /**
         * The column's enum.
         */
        private String enumValue;

        /**
         * The column's editable flag.
         */
        private boolean editable;

        /**
         * The column's type.
         */
        private String  type;


        private Column(String colName, String colEnum, boolean editable)
        {
            this.name      = colName;
            this.enumValue = colEnum;
            this.editable  = editable;
            
            // Only the name is checked; a null enum is allowed and is read as no values.
            if (colName == null) {
                throw new IllegalArgumentException(
                    "name or type is  null."
                );
            }
        }

        public String getEnum()
        {
            return enumValue;
        }

        public boolean isEditable()
        {
            return editable;
        }
    }
}
