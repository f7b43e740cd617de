/*
 * Compiles a properties XML string into a Properties object by running XMLProperties in the
 * constructor. A failed parse becomes an IllegalArgumentException whose message is the parser's
 * error report. The other methods forward to the resulting Properties. main is a console check
 * that reads a file, prints the simple, complex and collection content, and then prints the
 * regenerated XML.
 */
package com.cydetia.adapters.util.properties;

import java.io.File;
import java.io.FileReader;

public class IWPropertiesCompiler {
  private Properties properties;

  public IWPropertiesCompiler(String xmlString) {

    XMLProperties parser = new XMLProperties(xmlString);
    if (parser.hasError()) {
      // The failure is raised here, so callers never get an instance that holds a parse error.
      throw new IllegalArgumentException(parser.errorToString());
    }
    properties = parser.getProperties();
  }

  public String toXML() {
    return properties.toXML();
  }

  public String[] getSimplePropertyNames() {
    return properties.getSimplePropertyNames();
  }

  public String getSimplePropertyValue(String propertyName) {
    return properties.getSimplePropertyValue(propertyName);
  }

  public String[] getComplexPropertyNames() {
    return properties.getComplexPropertyNames();
  }

  public String[] getComplexPropertyChildren(String complexPropertyName) {
    return properties.getComplexPropertyChildren(complexPropertyName);
  }

  public String getSimplePropertyValue(String complexPropertyName, String propertyName) {
    return properties.getSimplePropertyValue(complexPropertyName, propertyName);
  }

  public String[] getCollectionNames (){
    return properties.getCollectionNames();
  }
  public String[] getCollectionColumns (String collectionName){
    return properties.getCollectionColumns(collectionName);
  }

  public String [] getCollectionColumnValues(String collectionName, String collectionColumn){
    return properties.getCollectionColumnValues(collectionName,collectionColumn);
  }
  String [][] getCollectionRows(String collectionName){
    return properties.getCollectionRows(collectionName);
  }

  public static void main(String[] args) throws Exception  {
     StringBuffer sb = new StringBuffer();
     int read = 0;
     char [] read_buf = new char[4096];
     File f = new File("d:/xfoc/components/iwaf/test/data/prop.xml");
     FileReader r = new FileReader(f);
     // Reads the file in 4096-character chunks; read returns -1 at end of file, and only the count
     // actually read is appended from each chunk.
     while ((read = r.read(read_buf)) != -1) {
       sb.append(read_buf, 0, read);
     }
     r.close();
     // An empty file prints EMPTY and returns without parsing.
     if (sb.length() <= 0) {
       System.out.println("EMPTY");
       return;
     }
     // A parse error surfaces here as IllegalArgumentException, ending main with the report.
     IWPropertiesCompiler pc = new IWPropertiesCompiler(sb.toString());

     String [] cols = pc.getCollectionNames();

     String [] simples = pc.getSimplePropertyNames();
     String [] complexes = pc.getComplexPropertyNames();

     System.out.println("---------- SIMPLE PROPERTIES ---------- ");
     for (int j =0; j< simples.length; j++){
       System.out.println("    ----- "+ simples[j]);
     }

     System.out.println("---------- COMPLEX PROPERTIES ---------- ");
     for (int k =0; k < complexes.length; k++){
       System.out.println("    ----- "+ complexes[k]);
       String [] cnames = pc.getComplexPropertyChildren(complexes[k]);
       for (int n =0; n < cnames.length; n++){

         System.out.println("        ----- "+ cnames[n]);
       }
     }

     System.out.println("---------- COLLECTION ---------- ");
     for (int i =0; i < cols.length; i++){
       System.out.println("    ----- "+ cols[i]);
       String [] cnames = pc.getCollectionColumns(cols[i]);
       for (int n =0; n < cnames.length; n++){
         System.out.println("          ----- " + cnames[n]);
         // Values are printed column by column first, then the same data is printed again row by
         // row below.
         String [] colValues = pc.getCollectionColumnValues(cols[i], cnames[n]);
         for (int j =0; j < colValues.length; j++){
           System.out.println("            ----- " + colValues[j]);
         }
       }
       String [][] rows = pc.getCollectionRows(cols[i]);
       for (int j =0; j < rows.length; j++){
         for (int n =0; n< rows[j].length; n++){
           // Each row is indented and its fields are joined by commas, so a row of a, b, c prints
           // as the indent followed by a,b,c.
           if (n == 0){
             System.out.print("            ");
           }else
           System.out.print(",");
           System.out.print(rows[j][n]);
         }
         System.out.println("");
       }
     }

     System.out.println("**** SUCCESS Parsing");

     System.out.println("Printing XML");
     // Prints the XML rebuilt from the parsed properties.
     System.out.println(pc.toXML());
   }

}
