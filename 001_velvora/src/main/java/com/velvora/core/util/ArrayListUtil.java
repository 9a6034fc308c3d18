/*
 * Static helpers that treat an ArrayList of ArrayLists as a table of rows and cells, and a list of
 * two-element [name, value] rows as a small map. The query methods run SQL on a given Connection
 * and turn each row into a list of strings, with SQL NULL as a blank, or into string arrays. The
 * reshaping methods rotate, transpose, flatten, group, join, match against key lists, and insert
 * or delete rows and columns, mostly by 1-based column numbers. The HTML and XML builders read
 * these row lists or a ResultSet, and their paging relies on getRowCount, which needs a scrollable
 * cursor. Several reshaping methods change the rows they are given in place, so the inputs should
 * not be reused afterwards.
 */
package com.velvora.core.util;

import com.velvora.core.biz.RSCONFIG;
import com.velvora.core.biz.RSGrid;
import com.velvora.core.biz.RSObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class ArrayListUtil{
	/**
	 * The private constructor prevents instances; every member of the class is static.
	 */
	private ArrayListUtil(){};
	/**
	 * Treats oArray as [name, value] rows: the first row whose element 0 equals sName has its
	 * value replaced, otherwise a new [sName, oValue] row is appended, and a null list is ignored.
	 * Example: [[a,1]] with (a,2) becomes [[a,2]]; with (b,3) it becomes [[a,1],[b,3]].
	 */
	public static void setObject(ArrayList oArray,String sName,Object oValue) throws Exception{
    	if (oArray != null){
    		boolean founded=false;
    		int iCount=oArray.size();
    		for (int i=0;i<iCount;i++) {  		
    			if (((ArrayList)oArray.get(i)).get(0).equals(sName)) { 
    				((ArrayList)oArray.get(i)).set(1,oValue);
    				founded=true;
    				break;
    			}
    		}
    		if (!founded) {  	
    			// iCount still holds the size from before the add, so it is the index of the row
    			// just appended.
    			oArray.add(new ArrayList());
    			((ArrayList)oArray.get(iCount)).add(sName);
    			((ArrayList)oArray.get(iCount)).add(oValue);  		
    		}
    	}
	}
	/**
	 * Appends sName to a flat list only when no equal element is present, so the list keeps
	 * first-seen order without duplicates; getArray depends on this.
	 */
	public static void setObject(ArrayList oArray,String sName) throws Exception{
    	if (oArray != null){
    		boolean founded=false;
    		int iCount=oArray.size();
    		for (int i=0;i<iCount;i++) {  		
    			if (oArray.get(i).equals(sName)) { 
    				founded=true;
    				break;
    			}
    		}
    		if (!founded) {  	
    			oArray.add(sName);
    		}
    	}
	}
	/**
	 * Collects the distinct values of column iIndex (0-based) in first-seen order. Example: rows
	 * [[x,1],[y,2],[x,3]] with iIndex 0 give {x, y}. Each of those cells must be a String, and a
	 * null list returns null.
	 */
	public static String[] getArray(ArrayList oArray,int iIndex) throws Exception{
    	if (oArray != null){
    		int iCount=oArray.size();
    		ArrayList aList=new ArrayList();
    		for (int i=0;i<iCount;i++) { 
    			ArrayList aRow=(ArrayList)oArray.get(i);
    			setObject(aList,(String)aRow.get(iIndex));
    		}
    		String[] aArray=new String[aList.size()];
    		for(int i=0;i<aList.size();i++) { 
    			aArray[i]=(String)aList.get(i);
    		}
    		return aArray;
    	}
    	return null;
	}
	/**
	 * Removes only the first row whose name matches; returning straight after remove also keeps
	 * the loop from reading indexes that have shifted down.
	 */
	public static void removeObject(ArrayList oArray,String sName)throws Exception{
	    if (oArray != null){  	
	    	int iCount=oArray.size();
	    	 for (int i=0;i<iCount;i++) { 		
		    	if (((ArrayList)oArray.get(i)).get(0).equals(sName)) {  		
		    		oArray.remove(i);
		    		return;
		    	}
	    	} 
	    }
	}
	public static Object getObject(ArrayList oArray,String sName)throws Exception{
	    return getObject(oArray, sName,null);
	}
	/**
	 * Linear search over [name, value] rows; oDefault comes back when the list is null or no name
	 * matches, while a matching row returns its value even if that value is null.
	 */
	public static Object getObject(ArrayList oArray,String sName,Object oDefault)throws Exception{
	    if (oArray != null){  	
	    	int iCount=oArray.size();
	    	 for (int i=0;i<iCount;i++) { 		
		    	if (((ArrayList)oArray.get(i)).get(0).equals(sName)) {  		
		    		return ((ArrayList)oArray.get(i)).get(1);
		    	}
	    	}
	    	return oDefault; 
	    }
	    return oDefault;
	}
	/**
	 * Writes one element per line, each prefixed with sSpace; a nested ArrayList is written
	 * recursively with one more tab of indent and is followed by an extra newline, which leaves a
	 * blank line after each sublist.
	 */
	public static String getArrayContent(ArrayList oArray,String sSpace)  throws Exception{
		StringBuffer sContent=new StringBuffer("");
		if (oArray != null){
			int iCount=oArray.size();
			for (int i=0;i<iCount;i++){
				// The class-name test matches java.util.ArrayList itself, so a subclass of
				// ArrayList is printed through its toString rather than descended into.
				if (oArray.get(i).getClass().getName().equalsIgnoreCase("JAVA.UTIL.ARRAYLIST")){  		
					sContent.append(getArrayContent((ArrayList)oArray.get(i), sSpace+"\t")+"\n");
				}
				else{
					sContent.append(sSpace+oArray.get(i)+"\n");
				}
			}
		}
		return sContent.toString();
	}
	  /**
	    Returns the ItemNo values of CODE_INFO for the given code number.
	    */
	    public static String[] getArrayOnCode(String sCode,Connection conn) throws Exception{   	
	    	String sSQL="";
	    	// Single quotes in sCode are doubled so the value stays inside the SQL literal; a null
	    	// code is concatenated as the text null.
	    	sSQL="SELECT ItemNo FROM CODE_INFO WHERE CodeNo='"+(sCode==null?null:sCode.replace("'","''"))+"'";
	        return getArrayOnSQL(sSQL,conn);
	    }
		/**
	    Returns the first column of every row of the query.
	    */
	    public static String[] getArrayOnSQL(String sSQL,Connection conn) throws Exception{ 
	        // Cells are never null here, because getArrayListOnSQL stores blanks for SQL NULL; a
	        // query with no rows gives an empty array.
	        ArrayList arraylist =getArrayListOnSQL(sSQL,conn);   
	        int iLength=arraylist.size();
	        String[] sReturnValues = new String[iLength];
	        for(int i=0;i<arraylist.size();i++) 
	        {
	            sReturnValues[i]=(String)((ArrayList)arraylist.get(i)).get(0);
	        }
	        return sReturnValues;
	    }

	/**
	Returns the query result as a two-dimensional string array.
	*/
	   public static String[][] getArray2OnSQL(String sSQL,Connection conn) throws Exception{
	 	    // A query with no rows yields null, not an empty array, because convertToArray returns
	 	    // null for an empty list.
	 	    return convertToArray(getArrayListOnSQL(sSQL,conn));
	   }

	   /**
	    * Copies the rows into a rectangular String array whose width is taken from the first row,
	    * so shorter rows leave trailing nulls; an empty list returns null.
	    */
	   public static  String[][]  convertToArray(ArrayList arraylist) throws Exception{
		   	String[][] aTemp=null;
		   	if (arraylist.size()>0)
		   	{
		 	   ArrayList alTemp=(ArrayList)arraylist.get(0);
		 	   aTemp=new String[arraylist.size()][alTemp.size()];
		 	   for(int i=0;i<arraylist.size();i++)
		 	   {
		 		   alTemp=(ArrayList)arraylist.get(i);
		 		   for (int j=0;j<alTemp.size();j++)
		 		   {
		 			  aTemp[i][j]=(String)alTemp.get(j);
		 		   }
		 	   }
		 	   return aTemp;
			}
		   	else return aTemp;
	   }
			
	/**
	Returns the query result as a list of rows; null values become empty strings.
	*/
	   public static ArrayList getArrayListOnSQL(String sSQL,Connection conn) throws Exception{
		   ArrayList arraylist=new ArrayList();
		   String sTemp="";
		   // Each call creates a new Statement; closing it through rs.getStatement() at the end
		   // also closes the result set under JDBC rules.
		   ResultSet rs=conn.createStatement().executeQuery(sSQL);
		   while (rs.next())
		   {
		       ArrayList alTemp=new ArrayList();
		       for(int i=0;i<rs.getMetaData().getColumnCount();i++)
		       {
		       	  sTemp=rs.getString(i+1);
		       	  // SQL NULL becomes an empty string, so later code can call equals on every cell.
		       	  if (sTemp==null) sTemp="";
		       	  alTemp.add(sTemp);
		       }
		       arraylist.add(alTemp);
		   } 
		   rs.getStatement().close();
		   return arraylist;
	   }
	    /**
	    * Joins the rows of al2 onto the rows of al1 where column iCol1 of al1 equals
	    * column iCol2 of al2 (both 1-based); unmatched rows are padded with blanks.
	    * @return ArrayList.
	    */
		public static ArrayList uniteArrayList(ArrayList al1,int iCol1,ArrayList al2,int iCol2){   	
			// An empty side returns the other list itself, not a copy; otherwise the join walks
			// each al1 row and looks for its key among the remaining al2 rows.
			if ((al1==null)||(al1.size()==0)) return al2;
			if ((al2==null)||(al2.size()==0)) return al1;
			// The width of al2 is read before any row is changed; an unmatched al1 row gets
			// iLenM2-1 blanks, the same number of cells a matched row gains once the key cell is
			// dropped.
			int iLenM2 = ((ArrayList)al2.get(0)).size();
			boolean finded = false;
			ArrayList alReturn = new ArrayList();
	        ArrayList aTemp1 = null;
	        ArrayList aTemp2 = null;
	        // Example with both key columns 1: al1 [[k1,a],[k3,b]] and al2 [[k1,x,y],[k2,z,w]]
	        // give [[k1,a,x,y],[k3,b,'','']]. The al1 row lists themselves are extended and
	        // returned.
	        for (int i=0;i<al1.size();i++){  		
	        	aTemp1 = (ArrayList)al1.get(i);
	        	String sTemp = (String)aTemp1.get(iCol1-1);
	        	finded=false;
	        	for (int j=0;j<al2.size();j++) { 
	        		aTemp2 = (ArrayList)al2.get(j);
	        		// The matched al2 row loses its key cell and is then removed from al2, so each
	        		// al2 row joins at most one al1 row and the caller's al2 shrinks.
	        		if (sTemp.equals(aTemp2.get(iCol2-1))) {   
	        			aTemp2.remove(iCol2-1);
	        			for (int k=0;k<aTemp2.size();k++){
	        				aTemp1.add(aTemp2.get(k));
	        			}
	        			alReturn.add(aTemp1);
	        			finded=true;
	        			al2.remove(j);
	        			break;
	        		}
	        	}
	        	if (!finded){
	        		for (int k=0;k<iLenM2-1;k++)
	        			aTemp1.add("");
	        		alReturn.add(aTemp1);
	        	}
	        }
	        al1 = null;
	        al2 = null;
	        aTemp1 = null;
	        aTemp2 = null;
	        return alReturn;
       }
    /**
    * Throws if the list is shorter than i.
	* @exception Exception
    */
	protected static boolean checkLength(ArrayList al,int i) throws Exception {		
		// Passes when the size equals i, so i may be at most the list size.
		if (al.size()<i)
			throw new Exception("Check point is out of the length of Report ResultList.");
		return true;
	} 
    /**
    * Throws if al1 is shorter than i1 or al2 is shorter than i2.
	* @exception Exception
    */
	protected static boolean checkLength(ArrayList al1,int i1,ArrayList al2,int i2) throws Exception {		
		if ((al1.size()<i1)||(al2.size()<i2))
			throw new Exception("Check point is out of the length of Report ResultList.");
		return true;
	}
	public static String getGroupString(ArrayList al) throws Exception{
		return getGroupString(al,"","");
	}
	/**
     * Flattens two-column rows into a comma separated string: each new first-column
     * value is written once, prefixed with sLevel1, followed by the second-column
     * values prefixed with sLevel2.
	 * @exception Exception
     */
	public static String getGroupString(ArrayList al,String sLevel1,String sLevel2) throws Exception{
		// Example with empty prefixes: rows [[A,1],[A,2],[B,3]] build ',A,1,2,B,3' and the leading
		// comma is cut, giving 'A,1,2,B,3'. A key is written again only when it differs from the
		// previous row's key, so a key that reappears after another key is written a second time;
		// the rows are expected sorted by key.
		if ((al == null)||(al.size() == 0)) return "";
		String sTemp = "";
		String sTemp1 = "";
		String sTemp2 = "";
		StringBuffer sValue = new StringBuffer("");
		for(int i=0;i<al.size();i++){
			ArrayList alRowValue = (ArrayList)al.get(i);
			sTemp1 = (String)alRowValue.get(0);
			sTemp2 = (String)alRowValue.get(1);
			if (sTemp.equals("")){
				sTemp = sTemp1;
				sValue.append(","+sLevel1+sTemp1);
			}
			if (!sTemp1.equals(sTemp)) {
				sValue.append(","+sLevel1+sTemp1);
				sTemp = sTemp1;
			}
			sValue.append(","+sLevel2+sTemp2);
		}
		return sValue.toString().substring(1);
	}
	/**
     * Groups the rows by column iCol (1-based). Each result row holds the key and
     * the list of the rows of that group, with the key column removed.
	 * @exception Exception
     */
	public static ArrayList groupArrayList(ArrayList al,int iCol) throws Exception{
		// Keys are the text of cell iCol, and that cell is removed from each row in place, so the
		// caller's rows lose the key column. Groups come out in HashMap iteration order, not input
		// order, while rows keep their input order inside a group. Example with iCol 1:
		// [[A,1],[B,2],[A,3]] gives [A,[[1],[3]]] and [B,[[2]]] in either order.
		if ((al == null)||(al.size() == 0)) return al;
		int MaxColIndex = ((ArrayList)al.get(0)).size();		
		// The valid range 1 to width is taken from the first row only.
		if ((iCol>MaxColIndex)||(iCol<1)) 
			throw new Exception("\u6307\u5b9a\u5206\u7ec4\u57fa\u51c6\u5217["+iCol+"]\u8d8a\u754c.");
		HashMap tempMap = new HashMap();
		String sGroupKey = "";
		ArrayList alRowValue = null;
		ArrayList alRowRemove = null;
		ArrayList alBelongGroup = null;
		for (int i=0;i<al.size();i++){
			alRowValue = (ArrayList)al.get(i);
			sGroupKey =alRowValue.get(iCol-1).toString();
			alRowValue.remove(iCol-1);
			alRowValue = (ArrayList)al.get(i);
			if (tempMap.containsKey(sGroupKey)){
				alBelongGroup = (ArrayList)tempMap.get(sGroupKey);
			}
			else
				alBelongGroup = new ArrayList();                               		
			alBelongGroup.add(alRowValue);
			tempMap.put(sGroupKey,alBelongGroup);
		}
		ArrayList returnlist = new ArrayList();
		ArrayList alGroupValue = null;
		String sKeyValue = "";
		Iterator itKey =tempMap.keySet().iterator();		
		while (itKey.hasNext()) {			
			sKeyValue = (String)itKey.next();			
			alGroupValue = new ArrayList();
			alGroupValue.add(sKeyValue);
			alGroupValue.add(tempMap.get(sKeyValue));			
			returnlist.add(alGroupValue);
		}
		return returnlist;
	}
	/**
	 * Replaces each [key, value] row by its value.
	 * @return ArrayList.
	 */
	public static ArrayList removeArrayListLevel(ArrayList al) throws Exception{
		// Each non-null row must have at least two cells; element 1 may be any object, such as a
		// group list from groupArrayList or the blank padding from matchArrayList, which
		// matchArrayListOnXY later tells apart by class. A null row becomes an empty list.
		if ((al==null)||(al.size()==0)) return al;
		ArrayList returnlist = new ArrayList();
		for (int i=0;i<al.size();i++){  		
			ArrayList aTemp = (ArrayList)al.get(i);
			if (aTemp != null) 
				returnlist.add(aTemp.get(1));
			else 
				returnlist.add(new ArrayList());
		}
		al = null;
		ArrayList aTemp = null;
		return returnlist;
	}

    /**
	 * Rotates or mirrors the rows and columns of al depending on iDirect (1, 2 or 3);
	 * any other value returns al unchanged.
	 */
	public static ArrayList swingArrayList(ArrayList al,int iDirect)
	{
		// Dimensions come from the first row, so every row needs at least that many cells. With
		// [[a,b],[c,d]], case 1 gives [[c,a],[d,b]], each column read bottom to top, and case 2
		// gives [[d,c],[b,a]], with rows and cells both reversed.
		if ((al==null)||(al.size()==0)) return al;
		ArrayList returnlist = new ArrayList();
		int iRow = al.size();
		int iCol = ((ArrayList)al.get(0)).size();
		switch (iDirect){
			case 1:
				for (int i=0;i<iCol;i++)
					returnlist.add(new ArrayList());
				for (int i=0;i<iCol;i++)
					for (int j=iRow;j>0;j--)
						((ArrayList)returnlist.get(i)).add(((ArrayList)al.get(j-1)).get(i));
				break;
			case 2:
				for (int i=0;i<iRow;i++)
					returnlist.add(new ArrayList());
				for (int i=iRow;i>0;i--)
					for (int j=iCol;j>0;j--)
						((ArrayList)returnlist.get(iRow-i)).add(((ArrayList)al.get(i-1)).get(j-1));
				break;
			// Fills result row i-1 with column i-1 read bottom to top, visiting the columns from
			// last to first.
			case 3:
				for (int i=0;i<iCol;i++)
					returnlist.add(new ArrayList());
				for (int i=iCol;i>0;i--)
					for (int j=iRow;j>0;j--)
						((ArrayList)returnlist.get(i-1)).add(((ArrayList)al.get(j-1)).get(i-1));
				break;
			default :
				return al;
		}		
		al = null;
		return returnlist;
	}
	/**
	 * iType 1: transpose, 2: flatten into one row, 3: flatten column by column into
	 * one column, 4: reverse the row order, 5: reverse the column order.
	 */
	public static ArrayList arrangeArrayList(ArrayList al,int iType){
		// Dispatches to the reshaping helpers below; an unknown iType returns al itself.
		if ((al == null) || (al.size() == 0)) return al;
		ArrayList arraylist = new ArrayList();
		switch (iType){
			case 1:
				arraylist = convertArrayList(al);
				break;
			case 2:
				arraylist = transferListToX(al);
				break;
			case 3:
				arraylist = transferListToY(al);
				break;
			case 4:
				arraylist = rotateListByScaleX(al);
				break;
			case 5:
				arraylist = rotateListByScaleY(al);
				break;
			default :
				return al;
		}
		return arraylist;
	}
	/**
	 * Transposes the list; the cells become strings.
	 */
	public static ArrayList convertArrayList(ArrayList al){
		// The result has one row per cell of the first row and one cell per input row, pre-filled
		// with blanks, and each cell is stored as its toString. Example: [[a,b],[c,d]] becomes
		// [[a,c],[b,d]].
		if ((al == null) || (al.size() == 0)) return al;
		int iLenY = al.size();
		int iLenX = ((ArrayList)al.get(0)).size();
		ArrayList arraylist = new ArrayList(iLenX);
		for (int i=0;i<iLenX;i++){
			arraylist.add(new ArrayList(iLenY));
			for (int j=0;j<iLenY;j++)
				((ArrayList)arraylist.get(i)).add("");
		}
		String s = "";
		for (int p=0;p<al.size();p++){
			ArrayList alTemp = (ArrayList)al.get(p);
			for (int q=0;q<alTemp.size();q++){
				s = alTemp.get(q).toString();
				((ArrayList)arraylist.get(q)).set(p,s);
			}
		}
		al=null;
		return arraylist;
	}
    /**
     * Reverses the order of the rows; the row lists are new but hold the same cell objects.
     * [[a,b],[c,d]] becomes [[c,d],[a,b]].
     */
    public static ArrayList rotateListByScaleX(ArrayList al){
        if ((al==null)||(al.size()==0)) return al;
        int iRow = al.size();
        int iCol = ((ArrayList)al.get(0)).size();
        ArrayList returnlist = new ArrayList();
        for (int i=0;i<iRow;i++)
            returnlist.add(new ArrayList());
        for (int i=iRow;i>0;i--)
            for (int j=0;j<iCol;j++)
                ((ArrayList)returnlist.get(iRow-i)).add(((ArrayList)al.get(i-1)).get(j));
        return returnlist;          
    }

    /**
     * Reverses the cells within each row and keeps the row order. [[a,b],[c,d]] becomes
     * [[b,a],[d,c]].
     */
    public static ArrayList rotateListByScaleY(ArrayList al){
        if ((al==null)||(al.size()==0)) return al;
        int iRow = al.size();
        int iCol = ((ArrayList)al.get(0)).size();
        ArrayList returnlist = new ArrayList();
        for (int i=0;i<iRow;i++)
            returnlist.add(new ArrayList());
        for (int i=0;i<iRow;i++)
            for (int j=iCol;j>0;j--)
                ((ArrayList)returnlist.get(i)).add(((ArrayList)al.get(i)).get(j-1));
        return returnlist;          
    }
    /**
     * Flattens all rows into a single row.
     */
	public static ArrayList transferListToX(ArrayList al){
		// Rows may differ in length. Example: [[a,b],[c]] becomes [[a,b,c]].
		if ((al == null) || (al.size() == 0)) return al;
		ArrayList alReturn = new ArrayList();
		alReturn.add(new ArrayList());
		for (int i=0;i<al.size();i++){
			ArrayList alTmp = (ArrayList)al.get(i);
			for (int j=0;j<alTmp.size();j++)
				((ArrayList)alReturn.get(0)).add(alTmp.get(j));
		}		
		return alReturn;
	}
	/**
	 * Flattens the list column by column into a single column.
	 */
	public static ArrayList transferListToY(ArrayList al){
		// Each cell becomes its own one-cell row, taken column by column using the width of the
		// first row. Example: [[a,b],[c,d]] becomes [[a],[c],[b],[d]].
		if ((al == null) || (al.size() == 0)) return al;
		ArrayList arrayList = new ArrayList();
		int iHigth = al.size();
		int iWidth = ((ArrayList)al.get(0)).size();
		for (int i=0;i<iWidth;i++)
			for (int j=0;j<iHigth;j++){
				ArrayList arrayTmp = new ArrayList();
				arrayTmp.add(((ArrayList)al.get(j)).get(i));
				arrayList.add(arrayTmp);
			}
		return arrayList;
	}	
	protected static ArrayList insertArrayUnits(ArrayList arraylist,int[] positions,String scale){
		return insertArrayUnits(arraylist,positions,scale,"");
	}
	/**
	 * Inserts sContent at the given 1-based positions; scale COL inserts single
	 * cells, ROW inserts rows filled with sContent.
	 * @return ArrayList
	 */
	protected static ArrayList insertArrayUnits(ArrayList arraylist,int[] positions,String scale,String sContent){
		// With COL the list is a single row and positions index its cells; with ROW the list is a
		// table and positions index its rows. The outer list is cloned, so the caller's list keeps
		// its length, but the positions array is sorted in place, and any other scale returns the
		// unchanged clone.
		if ((arraylist==null)||(arraylist.size()==0)) return arraylist;
		ArrayList resultList=(ArrayList)arraylist.clone();
		int iWidth=scale.equalsIgnoreCase("COL")?resultList.size():((ArrayList)resultList.get(0)).size();
		int iLength=resultList.size();
		
		Arrays.sort(positions);
		if (scale.equalsIgnoreCase("COL")){
			// Positions are applied in ascending order to the growing list, so each one is a
			// position in the final result. Example: row [a,b,c] with positions {3,1} sorts to
			// {1,3}, inserts at index 0 to give ['',a,b,c], then at index 2 to give ['',a,'',b,c].
			for (int i=0;(i<positions.length)&&(i<iWidth);i++,iWidth++)
				resultList.add(positions[i]-1,sContent);
		}
		else if (scale.equalsIgnoreCase("ROW")){
			// One filler row as wide as the first row is built, and that same list instance is
			// inserted at every ROW position.
			ArrayList altmp = new ArrayList();
			for(int j=0;j<iWidth;j++){
				altmp.add(sContent);
			}
			for (int i=0;(i<positions.length)&&(i<iLength);i++,iLength++)
				resultList.add(positions[i]-1,altmp);
		}
		else return resultList;
		return resultList;	}
	protected static ArrayList insertArrayUnits(ArrayList arraylist,String[] positions,String scale){
		int[] i=StringUtil.parseStrArray2Int(positions);
		return insertArrayUnits(arraylist,i,scale);
	}
	/**
	 * Ensures index column-1 exists and holds a blank: a row shorter than column is padded with
	 * blanks to exactly column cells, otherwise a blank is inserted at column-1 and later cells
	 * shift right. Example: [a,b] with column 4 becomes [a,b,'',''], and [a,b,c] with column 2
	 * becomes [a,'',b,c]. The row is changed in place and returned.
	 */
	public static ArrayList extendsArrayList(ArrayList arraylist,int column){
        int i1 = arraylist.size();
        if (i1 < column){
        	int iCpt = column - i1;
        	for (int k=0;k<iCpt;k++){
        		arraylist.add("");
        	}
        	return arraylist;
        }
        arraylist.add(column-1,"");
        return arraylist;		
	}
	/**
	 * Applies the COL insertion to each row, giving new row lists; the same columns array serves
	 * every row and is already sorted after the first.
	 */
	public static ArrayList insertBlankColumn(ArrayList arraylist,int[] columns){
		 ArrayList resultList=new ArrayList();
		 for (int j=0;j<arraylist.size();j++){
			ArrayList alTmp=(ArrayList)arraylist.get(j);
			resultList.add(insertArrayUnits(alTmp,columns,"COL"));
		 }
		return resultList;
	}
	/**
	 * Row j receives aList[j] at 1-based position columns, so aList needs at least one entry per
	 * row.
	 */
	public static ArrayList insertColumn(ArrayList arraylist,int columns,String[] aList){
		ArrayList resultList=new ArrayList();
		for (int j=0;j<arraylist.size();j++){
			ArrayList alTmp=(ArrayList)arraylist.get(j);
			int[] aColumn={columns};
			resultList.add(insertArrayUnits(alTmp,aColumn,"COL",aList[j]));
		}
		return resultList;
	}
	public static ArrayList insertBlankColumn(ArrayList al,String[] as){
		int[] ai=StringUtil.parseStrArray2Int(as);
		return insertBlankColumn(al,ai);
	}
	public static ArrayList insertBlankRow(ArrayList al,int[] is){
		ArrayList al1=insertArrayUnits(al,is,"ROW");
		return al1;
	}
	public static ArrayList insertBlankRow(ArrayList al,String[] as){
		int[] ai=StringUtil.parseStrArray2Int(as);
		return insertBlankRow(al,ai);
	}
	/**
	 * Removes the columns whose 1-based number occurs as text in is.
	 */
	public static ArrayList deleteColumn(ArrayList al,String is){
		// A column is left out when its 1-based number occurs as a substring of is, so '1,3' drops
		// columns 1 and 3; the kept cells are copied into new row lists in their original order.
		if ((al==null)||(al.size()==0)) return al;
		ArrayList alList=new ArrayList();
		
		for(int i=0;i<al.size();i++){
			ArrayList alResult=new ArrayList();
			ArrayList aTemp=(ArrayList)al.get(i);
			for(int j=0;j<aTemp.size();j++){
				if (is.indexOf(String.valueOf(j+1))==-1){
					alResult.add(aTemp.get(j));
				}
			}
			alList.add(alResult);
			alResult=null;
		}
		return alList;		
	}
	/**
	 * Removes the rows whose 1-based number occurs as text in is.
	 */
	public static ArrayList deleteRow(ArrayList al,String is){
		if ((al==null)||(al.size()==0)) return al;
		ArrayList alList=new ArrayList();
		for(int i=0;i<al.size();i++){
			// The same substring test selects rows by 1-based number; the kept rows are the
			// original row objects.
			if (is.indexOf(String.valueOf(i+1))==-1){
				alList.add(al.get(i));
			}
		}
		return alList;
	}
	/**
     * Orders the rows of al by the keys in column iCol1 of al1, matching them on
     * column iCol of al; keys without a row get a blank row holding only the key.
     */
	public static ArrayList matchArrayList(ArrayList al,int iCol,ArrayList al1,int iCol1) throws Exception{	
		// The result holds exactly one row per key row of al1, in al1's order. The first al row
		// whose column iCol equals the key is reused as it is; a missing key gets a new row with
		// the key in the first cell and iLenM-1 blanks, iLenM being the width of al's first row.
		// Example: al [[B,2],[A,1]], iCol 1, keys [[A],[C]] give [[A,1],[C,'']].
		if ((al1 == null)||(al1.size() == 0)) return al;
		if ((al == null)||(al.size() == 0)) return al1;
		checkLength(al,iCol,al1,iCol1);
		int iLenM = ((ArrayList)al.get(0)).size();
		boolean finded = false;
		ArrayList alRowValue = null;
		ArrayList alReturn = new ArrayList();
		for (int i=0;i<al1.size();i++){
			String sKeyDepend = (String)((ArrayList)al1.get(i)).get(iCol1-1);
			for (int j=0;j<al.size();j++){
				finded=false;
				alRowValue = (ArrayList)al.get(j);
				if (sKeyDepend.equals(alRowValue.get(iCol-1))){
					alReturn.add(alRowValue);
					finded=true;
					break;
				}
			}
			if (!finded){
				alRowValue = new ArrayList();
				alRowValue.add(sKeyDepend);
				for (int k=0;k<iLenM-1;k++)
					alRowValue.add("");
				alReturn.add(alRowValue);
			}
		}
		return alReturn;
	}
	/**
	 * Wraps each key in a one-cell row so that matchArrayList can match against column 1 of it.
	 */
	public static ArrayList matchListOnRow(ArrayList al,int iCol,String[] as1) throws Exception{
		ArrayList al1=putArrayToList(as1);
		ArrayList alReturn=matchArrayList(al,iCol,al1,1);
		return alReturn;

	}
	/**
	 * Matches the rows to the keys and then transposes, so each key heads a column.
	 */
	private static ArrayList matchListOnColumn(ArrayList al,int iCol,String as[]) throws Exception{
		ArrayList resultList=matchListOnRow(al,iCol,as);
		ArrayList al1=arrangeArrayList(resultList,1);
		return al1;
	}
	/**
     * Builds a cross table: rows follow the keys as1 of column iCol1, columns
     * follow the keys as2 of column iCol2; missing cells are blank.
     */
	public static ArrayList matchArrayListOnXY(ArrayList al,String[] as1,int iCol1,String[] as2,int iCol2) throws Exception{
		// Builds one row per as1 key and one cell per as2 key. Example with iCol1 1 and iCol2 2:
		// rows [[A,P,5],[A,Q,7],[B,P,2]], as1 {A,B} and as2 {P,Q} give [[5,7],[2,'']]; an as1 key
		// with no rows at all gives a row of as2.length blanks.
		if ((al == null)||(al.size()==0)) return al;
		// Grouping removes column iCol1 from every row, so when iCol2 is greater than iCol1 the
		// second key sits at column iCol2-1 of the group rows.
		ArrayList altmp=groupArrayList(al,iCol1);
		altmp=matchListOnRow(altmp,1,as1);
		// Each entry is now either a group's row list or, for an as1 key with no rows, the blank
		// string that matchArrayList used as padding.
		altmp=removeArrayListLevel(altmp);
		ArrayList arraylist=new ArrayList();
		for (int i=0;i<altmp.size();i++){
			if (!((altmp.get(i).getClass().getName()).equalsIgnoreCase("JAVA.UTIL.ARRAYLIST"))){
				ArrayList alGroup=new ArrayList();
				for (int j=0;j<as2.length;j++){
					alGroup.add("");
				}
				arraylist.add(alGroup);
			}
			else{
				ArrayList alGroup=(ArrayList)altmp.get(i);
				// Orders the group's rows by as2, deletes the key column and flattens the rest
				// into one row, which gives one value per as2 key when each group row holds a
				// single value.
				alGroup=matchListOnRow(alGroup,iCol2-1,as2);
				alGroup=deleteColumn(alGroup,String.valueOf(iCol2-1));
				alGroup=arrangeArrayList(alGroup,2);
				alGroup=(ArrayList)alGroup.get(0);
				arraylist.add(alGroup);
			}
		}
		return arraylist;
	}
	public static ArrayList putArrayToList(String[] as){
		ArrayList arraylist=new ArrayList();
		for (int k=0;k<as.length;k++){
			ArrayList alTemp=new ArrayList();
			alTemp.add(as[k]);
			arraylist.add(alTemp);
		}
		return arraylist;
	}
	/**
	 * Writes each element's toString on its own line; a null element is written as null.
	 */
	public static String getArrayString(ArrayList al){
		StringBuffer s=new StringBuffer(1000);
		for (int k=0;k<al.size();k++){
			s.append(al.get(k)).append("\n");
		}
		return s.toString();
	}
	/**
	 * Joins the String cells of column iCol (1-based) with '|', skipping null rows, empty rows and
	 * cells of any other class. Example: rows [a],[1 as Integer],[b] give 'a|b', and no String
	 * cell at all gives an empty string.
	 */
	public static String fetchSetColumn(ArrayList al,int iCol){
	    if ((al==null)||(al.size()==0))	return "";
	    StringBuffer returnstr = new StringBuffer("");
	    for (int j=0;j<al.size();j++){
	        if (al.get(j)!=null){
	            ArrayList alTemp = (ArrayList)al.get(j);
		        if ((alTemp.size()>0)&&(alTemp.get(iCol-1).getClass().getName().equals("java.lang.String")))
	                returnstr.append("|"+(String)alTemp.get(iCol-1));
	        }
	        ArrayList alTemp = null;
	    }
	    if (returnstr.indexOf("|")>-1)
	        return (String)returnstr.toString().substring(1);
	    else
	        return returnstr.toString();
	}
	/**
	 * Splits the columns into blocks of the widths listed in sArea, stacks the
	 * blocks below each other and pads every row to the widest block.
	 * */
	public static ArrayList apartArrayList(ArrayList al,String sArea) throws Exception{
		if (al==null)	return al;
		// sArea lists block widths, e.g. '2,3' on rows of five cells: the rows are first returned
		// with columns 1-2, then the same rows follow with columns 3-5, and every row is padded to
		// width 3, the largest block. The blocks reuse the cell objects of al.
		int[] iaArea=StringUtil.parseStrArray2Int(StringUtil.split(sArea,","));
		int iMax=StringUtil.getMaxFromIntArray(iaArea);
		ArrayList arraylist=gainPartialList(al,1,iaArea[0]);
		int iLength=iaArea[0];
		for (int i=0;i<iaArea.length-1;i++){
			ArrayList alTemp=gainPartialList(al,iLength+1,iaArea[i+1]+iLength);
			arraylist=appendArrayList(arraylist,alTemp);
			if (i<iaArea.length-1) iLength=iLength+iaArea[i+1];
		}
		arraylist=fullFillArrayList(arraylist,iMax);
		return arraylist;
	}
	/**
	 * Returns the columns iFrom to iTo (1-based) of every row.
	 * */
	public static ArrayList gainPartialList(ArrayList al,int iFrom,int iTo){
		int iHeight=al.size();
		int iLength=((ArrayList)al.get(0)).size();
		// iTo is capped at the width of the first row; the selected cells are copied into new row
		// lists. Example: iFrom 2 and iTo 3 on [a,b,c,d] give [b,c].
		if (iTo>iLength) iTo=iLength;
		ArrayList alReturn=new ArrayList();
		ArrayList alTemp1=new ArrayList();
		for (int i=0;i<iHeight;i++){
			ArrayList alTemp2=new ArrayList();
			alTemp1=(ArrayList)al.get(i);
			for (int j=iFrom-1;j<iTo;j++)
				alTemp2.add(alTemp1.get(j));
			alReturn.add(alTemp2);
		}
		alTemp1=null;
		return alReturn;
	}
	/**
	 * Appends al2's elements to al1 in place and returns al1 itself.
	 */
	public static ArrayList appendArrayList(ArrayList al1,ArrayList al2){
		for (int i=0;i<al2.size();i++){
			al1.add(al2.get(i));
		}
		return al1;
	}
	//Pads every row with blanks up to iWidth cells.
	public static ArrayList fullFillArrayList(ArrayList al,int iWidth){
		int iSize=0;
		for (int i=0;i<al.size();i++){
			iSize=((ArrayList)al.get(i)).size();
			// The count is zero or negative for rows already at least iWidth cells wide, so those
			// rows are left as they are.
			for (int j=0;j<iWidth-iSize;j++)
				((ArrayList)al.get(i)).add("");
		}
		return al;
	}
	//position is "row,column", both 1-based.
	public static String getUnitValue(ArrayList arraylist,String position){
		String unitValue="";
		int iHeight=arraylist.size();
		int iWidth=((ArrayList)arraylist.get(0)).size();
		String[] sPosition=StringUtil.split(position,",");
		int[] iPosition=StringUtil.parseStrArray2Int(sPosition);
		
		// An out-of-range position gives an empty string instead of an exception; the width check
		// uses the first row only.
		if (iHeight>=iPosition[0]&&iWidth>=iPosition[1])
			unitValue=((ArrayList)arraylist.get(iPosition[0]-1)).get(iPosition[1]-1).toString();
		return unitValue;
	}
	/**
	 * Inserts a formula into column iColIndex (1-based) of every row; $CurrentRow in
	 * sFormular is replaced by the row index plus positionY.
	 */
	public static void insertArrayFormulaColumn(ArrayList al,int positionY,int iColIndex,String sFormular){ 
        ArrayList arraylist;
        // Rows are changed in place, and null or empty rows are skipped. Example: with positionY
        // 3, row 0 gets the formula with $CurrentRow replaced by 3, row 1 by 4, and so on.
        if ((al == null )||(al.size()==0)) return;
        String Formular="";
        for(int j=0; j<al.size();j++)
        {
        	Formular=StringUtil.replace(sFormular,"$CurrentRow",Integer.toString(j+positionY));
            arraylist=(ArrayList)al.get(j);
            if ((arraylist == null )||(arraylist.size()==0)) continue;
            // extendsArrayList pads or inserts a blank so that index iColIndex-1 exists, and that
            // blank is then overwritten with the formula.
            arraylist=extendsArrayList(arraylist,iColIndex);
            arraylist.set(iColIndex-1,Formular);
        }
    }
	
	public static String getCellValue(ArrayList al , String[] as){
		// as holds the 1-based row and column
		int[] ia = StringUtil.parseStrArray2Int(as);
		String asValue = (String)((ArrayList)al.get(ia[0]-1)).get(ia[1]-1);
		return asValue;
	}
	
	/**
	 * Gives the same row shape as getArrayListOnSQL, but reads the column count once and declares
	 * only SQLException.
	 */
	public static ArrayList genArrayListOnSQL(String sSQL,Connection conn) throws SQLException{
		ArrayList arraylist=new ArrayList();
		ResultSet rs=conn.createStatement().executeQuery(sSQL);
		ResultSetMetaData rsmd=rs.getMetaData();
		int iColumnCount=rsmd.getColumnCount();
		while (rs.next()){
			ArrayList alTemp=new ArrayList();
			for (int i=0;i<iColumnCount;i++){
				alTemp.add(StringUtil.getNotNullString(rs.getString(i+1)));
			}
			arraylist.add(alTemp);
		}
		rs.getStatement().close();
		if (rs!=null) rs=null;
		return arraylist; 
	}
	public static String[][] genArray2OnSQL(String sSQL, Connection conn) throws Exception{
		// A scroll-insensitive cursor is required because getRowCount jumps to the last row to
		// size the array and then moves back before the first row.
		ResultSet rs=conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY).executeQuery(sSQL);
		ResultSetMetaData rsmd=rs.getMetaData();
		int iColumnCount=rsmd.getColumnCount();
		String[][] arraylist = new String[getRowCount(rs)][iColumnCount];
		int j =0;
		while (rs.next()){
			for (int i=0;i<iColumnCount;i++){
				arraylist[j][i] = StringUtil.getNotNullString(rs.getString(i+1));
			}
			j++;
		}
	   rs.getStatement().close();
       if (rs != null) rs = null;
       return arraylist;					
	}
	/**
	 * Joins each row's cells with commas, so [a,b,c] becomes 'a,b,c'; genArrayListOnSQL never
	 * returns null, so the array has one string per row.
	 */
	public static String[] genArrayOnSQL(String sSQL, Connection conn) throws Exception{
		ArrayList aList = genArrayListOnSQL(sSQL,conn);
		String[] arraylist=null;
		if (aList!=null){
			arraylist = new String[aList.size()];
			for (int j=0;j<aList.size();j++){
				ArrayList aRow = (ArrayList)aList.get(j);
				String sTemp="";
				for (int i=0;i<aRow.size();i++){
					sTemp+=","+aRow.get(i);
				}
				arraylist[j]=sTemp.substring(1);
			}
			return arraylist;
		}
		return arraylist;					
	}
	/**
	 * Builds an HTML table from the rows; aValue holds cell templates with $n$
	 * placeholders, sTotal the comma separated indexes of the columns to sum.
	 * @throws SQLException
	 */
	public static String genTableFromArrayList(ArrayList arrayList,String sCaption,String[] aTD,String[] aValue,String sTotal) throws SQLException{
		// With aValue each row gets one cell per template, $k$ being replaced by cell k (0-based),
		// so '$0$-$1$' on [7,x] gives '7-x'; without templates every cell is written. Rows at odd
		// indexes get the class alt.
		String sValue="";
		StringBuffer sText=new StringBuffer("");
		sText.append("<br><table id='mytable' cellspacing='0' width='100%'>");
		sText.append("<caption id='caption'>"+sCaption+"</caption><tr>");
		String sAlt="";
		if (aTD!=null){
			for(int i=0;i<aTD.length;i++){
				sText.append("<th id='th' nowrap>"+aTD[i]+"</th>");
			}
		}
		sText.append("</tr>");		
		int iCount=0;
		if (arrayList.size()>0){
			String[] aTotal=null;
			int[] dTotal=null;
			// sTotal lists 0-based column indexes, and dTotal[j] sums the integer values of column
			// aTotal[j] over all rows, skipping blank cells; a cell that is not an integer makes
			// parseInt throw.
			if (sTotal!=null&&!sTotal.equals("")){
				aTotal=sTotal.split(",");
				dTotal=new int[aTotal.length];
			}
			ArrayList aRow=null;
			for(int i=0;i<arrayList.size();i++){
				sText.append("<tr>");
				aRow=(ArrayList)arrayList.get(i);
				if (sTotal!=null&&!sTotal.equals("")){
					for(int j=0;j<dTotal.length;j++){
						int iIndex=Integer.parseInt(aTotal[j]);
						if (((String)aRow.get(iIndex))!=null&&!((String)aRow.get(iIndex)).equals(""))
							dTotal[j]=dTotal[j]+Integer.parseInt((String)aRow.get(iIndex));
					}
				}
				if (i%2==1){
					sAlt="alt";
				}else{
					sAlt="";
				}
				if (aValue==null){
					for(int j=0;j<aRow.size();j++)
						sText.append("<td id='td' class='"+sAlt+"' nowrap>"+aRow.get(j)+"&nbsp;</td>");
				}else{
					for(int j=0;j<aValue.length;j++){
						sValue=aValue[j];
						for(int k=0;k<aRow.size();k++){
							sValue=StringUtil.replace(sValue,"$"+k+"$",(String)aRow.get(k));
						}
						sText.append("<td id='td' class='"+sAlt+"' nowrap>"+sValue+"&nbsp;</td>");
					}
				}
				sText.append("</tr>");
			}
			
			if (sTotal!=null&&!sTotal.equals("")){
				// The totals row starts with a label cell and then covers positions 1 to iCount-1,
				// showing a total only where the position equals a listed index, so index 0 never
				// shows a total. aRow is the last data row here and supplies the width when there
				// are no templates.
				sText.append("<tr><td id='td' class='alt1' style='background-color:#EEEEEE' nowrap>\u5408\u8ba1</td>");
				
				if (aValue==null){
					iCount=aRow.size();
				}else {
					iCount=aValue.length;
				}
				for(int i=1;i<(iCount);i++){
					sText.append("<td id='td' class='alt1' style='background-color:#EEEEEE' nowrap>");
					for(int j=0;j<dTotal.length;j++){
						int iIndex=Integer.parseInt(aTotal[j]);
						if (i==iIndex){
							sText.append("<font color=red>"+dTotal[j]+"</font>");
							break;
						}
					}
					sText.append("&nbsp;</td>");
				}
				sText.append("</tr>");
			}
		}
		sText.append("</table>");
		return sText.toString();
	}
	
	/**
	 * Builds a cross table of the rows grouped by their first two columns. The result
	 * holds the HTML buffer, the row keys, the row totals, the column keys and the
	 * column totals.
	 * @throws Exception
	 */
	public static ArrayList genGroupTableFromArrayList(ArrayList aRows ,String sCaption,String sValue) throws Exception{
		// Each input row is [row key, column key, value]; aR and aC hold the distinct keys in
		// first-seen order, and matchArrayListOnXY lays the values out as an aR by aC grid.
		// Returns null when there are no rows, otherwise [HTML buffer, aR, row totals, aC, column
		// totals].
		ArrayList aText=null;
		if (aRows.size()>0){
			aText=new ArrayList();
			StringBuffer sText=new StringBuffer("");
			aText.add(sText);
			sText.append("<br><table id='mytable' align='center' cellspacing='0' width='100%'>");
			sText.append("<caption id='caption'>"+sCaption+"</caption>");
			ArrayList aRow=null;
			String[] aR=ArrayListUtil.getArray(aRows,0);
			String[] aC=ArrayListUtil.getArray(aRows,1);
			int[] dColumnTotal=new int[aC.length];
			int[] dRowTotal=new int[aR.length];
			// The arrays are added before they are filled; the list holds these same array
			// objects, so callers see the totals computed below.
			aText.add(aR);
			aText.add(dRowTotal);
			aText.add(aC);	
			aText.add(dColumnTotal);
			
			int dTotal=0;
			ArrayList arrayList = ArrayListUtil.matchArrayListOnXY(aRows,aR,1,aC,2);
			sText.append("<tr>");
			sText.append("<th id='th1'>&nbsp;</th>");
			for(int i=0;i<aC.length;i++){
				sText.append("<th id='th' nowrap>"+aC[i]+"</th>");
			}	
			sText.append("<th id='th'>\u5408\u8ba1</th>");
			sText.append("</tr>");
			for(int i=0;i<arrayList.size();i++){
				sText.append("<tr>");
				sText.append("<td id='td1' nowrap>"+aR[i]+"&nbsp;</td>");
				aRow=(ArrayList)arrayList.get(i);
				String sTotal="";
				for(int j=0;j<dColumnTotal.length;j++){
					sTotal=(String)aRow.get(j);
					// sValue is a cell template: $Value$ becomes the cell text, $Y$ the row index
					// and $X$ the column index, both 0-based.
					if (sValue!=null&&!sValue.equals("")){
						String sTemp=sValue;
						sTemp=StringUtil.replace(sTemp,"$Value$",sTotal);
						sTemp=StringUtil.replace(sTemp,"$Y$",i+"");
						sTemp=StringUtil.replace(sTemp,"$X$",j+"");
						sText.append("<td id='td' class='alt'>"+sTemp+"&nbsp;</td>");
					}else{
						sText.append("<td id='td' class='alt'>"+sTotal+"&nbsp;</td>");
					}
					// Non-blank cells must parse as integers and count in both their column total
					// and their row total, and the last row shows the sum of all column totals.
					// Example: grid [[5,7],[2,'']] gives row totals {12,2}, column totals {7,7}
					// and 14.
					if (!sTotal.equals("")){
						dColumnTotal[j]=dColumnTotal[j]+Integer.parseInt(sTotal);
						dRowTotal[i]=dRowTotal[i]+Integer.parseInt(sTotal);
					}
				}
				sText.append("<td id='td2'>"+dRowTotal[i]+"</td>");
				sText.append("</tr>");
			}
			sText.append("<tr><td id='td1' class='alt1' style='background-color:#EEEEEE'>\u5408\u8ba1</td>");
			for(int j=0;j<dColumnTotal.length;j++){
				dTotal=dTotal+dColumnTotal[j];
				sText.append("<td id='td2'>"+dColumnTotal[j]+"</td>");
			}
			sText.append("<td id='td2'>"+dTotal+"</td>");
			sText.append("</table>");
		}
		return aText;
	}
	
	/**
	 * Builds an HTML table from the rows with optional row labels, column totals
	 * and row totals ("*" sums every column or row).
	 * @throws SQLException
	 */
	public static String genTableFromArrayList(ArrayList arrayList,String sCaption,String[] aValue,String[] aHeader,String[] aLabel,String sColumnTotal,String sRowTotal) throws SQLException{
		// sColumnTotal '*' totals every column, sized from the first row, otherwise it lists
		// 0-based column indexes; sRowTotal '*' sums every cell of each row into an extra last
		// cell. aLabel, when given, needs one entry per row and adds a leading cell.
		String sValue="";
		StringBuffer sText=new StringBuffer("");
		sText.append("<br><table id='mytable' align='center' cellspacing='0' width='100%'>");
		sText.append("<caption id='caption'>"+sCaption+"</caption><tr>");		
		int iCount=0;
		if (arrayList.size()>0){
			ArrayList aRow=null;
			aRow=(ArrayList)arrayList.get(0);
			String[] aColumnTotal=null;
			int[] dColumnTotal=null;
			if (sColumnTotal!=null&&!sColumnTotal.equals("")){
				if (sColumnTotal.equals("*"))
					dColumnTotal=new int[aRow.size()];
				else{
					aColumnTotal=sColumnTotal.split(",");
					dColumnTotal=new int[aColumnTotal.length];
				}
			}
			String[] aRowTotal=null;
			int[] dRowTotal=null;
			if (sRowTotal!=null&&!sRowTotal.equals("")){
				if (sRowTotal.equals("*"))
					dRowTotal=new int[arrayList.size()];
				else{
					aRowTotal=sRowTotal.split(",");
					dRowTotal=new int[aRowTotal.length];
				}
			}
			
			String sAlt="";
			if (aHeader!=null){
				for(int i=0;i<aHeader.length;i++){
					if (i==0)
						sText.append("<th id='th1' nowrap>"+aHeader[i]+"</th>");
					else
						sText.append("<th id='th' nowrap>"+aHeader[i]+"</th>");
				}
			}
			sText.append("</tr>");		
			for(int i=0;i<arrayList.size();i++){
				sText.append("<tr>");
				aRow=(ArrayList)arrayList.get(i);
				String sTotal="";
				if (sColumnTotal!=null&&!sColumnTotal.equals("")){
					// With '*' total j sums column j; otherwise total j sums the column named by
					// aColumnTotal[j]; blank cells are skipped and other cells must parse as
					// integers.
					for(int j=0;j<dColumnTotal.length;j++){
						if (sColumnTotal.equals("*"))
							sTotal=(String)aRow.get(j);
						else{
							int iIndex=Integer.parseInt(aColumnTotal[j]);						
							sTotal=(String)aRow.get(iIndex);
						}
						if (sTotal!=null&&!sTotal.equals(""))
							dColumnTotal[j]=dColumnTotal[j]+Integer.parseInt(sTotal);
					}
				}
				// Only the '*' form fills dRowTotal, adding every cell of row i.
				if (sRowTotal!=null&&sRowTotal.equals("*")){
					for(int j=0;j<aRow.size();j++){
						sTotal=(String)aRow.get(j);
						if (sTotal!=null&&!sTotal.equals(""))
							dRowTotal[i]=dRowTotal[i]+Integer.parseInt(sTotal);
					}
				}
				if (i%2==1){
					sAlt="alt";
				}else{
					sAlt="";
				}
				if (aLabel!=null){
					sText.append("<td id='td1' nowrap>"+aLabel[i]+"&nbsp;</td>");
				}
				if (aValue==null){
					for(int j=0;j<aRow.size();j++){						
						if (j==0)
							sText.append("<td id='td1' class='"+sAlt+"' nowrap>"+aRow.get(j)+"&nbsp;</td>");
						else
							sText.append("<td id='td' class='"+sAlt+"' nowrap>"+aRow.get(j)+"&nbsp;</td>");
					}
				}else{
					for(int j=0;j<aValue.length;j++){
						sValue=aValue[j];
						// $Y$ and $X$ become the row index and the template index, both 0-based,
						// next to the $k$ cell placeholders.
						for(int k=0;k<aRow.size();k++){
							sValue=StringUtil.replace(sValue,"$"+k+"$",(String)aRow.get(k));
							sValue=StringUtil.replace(sValue,"$Y$",i+"");
							sValue=StringUtil.replace(sValue,"$X$",j+"");
						}
						if (j==0)
							sText.append("<td id='td' class='"+sAlt+"' nowrap>"+sValue+"&nbsp;</td>");
						else
							sText.append("<td id='td' class='"+sAlt+"' nowrap>"+sValue+"&nbsp;</td>");
					}
				}
				if (sRowTotal!=null&&sRowTotal.equals("*")){
					sText.append("<td id='td' style='background-color:#EEEEEE' nowrap>"+dRowTotal[i]+"</td>");
				}
				sText.append("</tr>");
			}
			
			if (sColumnTotal!=null&&!sColumnTotal.equals("")){
				sText.append("<tr><td id='td1' class='alt1' style='background-color:#EEEEEE' nowrap>\u5408\u8ba1</td>");
				
				if (aValue==null){
					iCount=aRow.size();
				}else {
					iCount=aValue.length;
				}
				// With '*' position i shows dColumnTotal[i]; with an index list it shows the total
				// whose index equals i. The cell after these sums all column totals.
				for(int i=0;i<(iCount);i++){
					sText.append("<td id='td' class='alt1' style='background-color:#EEEEEE' nowrap>");
					for(int j=0;j<dColumnTotal.length;j++){
						if (sColumnTotal.equals("*")){
							sText.append(dColumnTotal[i]);
							break;
						}
						int iIndex=Integer.parseInt(aColumnTotal[j]);
						if (i==iIndex){
							sText.append(dColumnTotal[j]);
							break;
						}
					}
					sText.append("&nbsp;</td>");
				}
				int dCount=0;
				for(int j=0;j<dColumnTotal.length;j++){
					dCount+=dColumnTotal[j];
				}
				sText.append("<td id='td' class='alt1' style='background-color:#EEEEEE' nowrap>"+dCount+"</td></tr>");
			}			
		}
		sText.append("</table>");
		return sText.toString();
	}
	
	/**
	 * Builds an HTML table with one cell per row, filled from sTemplate with $n$
	 * placeholders.
	 * @throws SQLException
	 */
	public static String genTableFromArrayList(ArrayList arrayList,String sCaption,String sTemplate) throws SQLException{
		// Returns an empty string when there are no rows; otherwise each row becomes one cell
		// filled from sTemplate, so '$0$ ($1$)' on [x,y] gives 'x (y)'.
		StringBuffer sText=new StringBuffer("");
		if (arrayList.size()>0){
			sText.append("<table id='mytable' cellspacing='0' width='100%'>");
			sText.append("<caption id='caption'>"+sCaption+"</caption>");
			ArrayList aRow=null;
			for(int i=0;i<arrayList.size();i++){
				sText.append("<tr><td>");
				aRow=(ArrayList)arrayList.get(i);
				String sCell=sTemplate;
				for(int j=0;j<aRow.size();j++){
					sCell=StringUtil.replace(sCell,"$"+j+"$",(String)aRow.get(j));
				}
				sText.append(sCell);
				sText.append("</td></tr>");
			}
			sText.append("</table>");
		}
		return sText.toString();
	}
	public static String getHtmlTable(Connection conn, String sSQL,String[] aHeader,int iPageNo,int iPageSize) throws Exception{
		// The scrollable cursor is required by getRowCount inside the called overload.
		ResultSet rs=conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY).executeQuery(sSQL);
		String sText=getHtmlTable(rs,aHeader,iPageNo,iPageSize);
		rs.close();
		return sText;
	}
	public static String getHtmlTable(ResultSet rs,String[] aHeader,int iPageNo,int iPageSize) throws Exception{
		String sValue="";
		String sFields="";
		StringBuffer sScripts=new StringBuffer("");
		// getRowCount puts the cursor back where it was, so the loop below still starts at the
		// first row.
		int iRowCount=getRowCount(rs);
		int iPageCount=1;
		if (iPageSize==0)
			iPageCount=1;
		else{
			if (iRowCount%iPageSize==0)
				iPageCount=iRowCount/iPageSize;
			else
				iPageCount=iRowCount/iPageSize+1;
		}
		
		sScripts.append("<table border=0 cellpadding=0 cellspacing=0 style='border-collapse:collapse;table-layout:fixed;'>");
		if (aHeader==null){
			sScripts.append("<tr>");
			for(int i=0;i<rs.getMetaData().getColumnCount();i++){
				sScripts.append("<th class=eT>"+rs.getMetaData().getColumnName(i+1)+"</th>");
			}	
			sScripts.append("</tr>");
		}else{
			for(int i=0;i<aHeader.length;i++)
			sScripts.append("<th class=eT>"+aHeader[i]+"</th>");
		}
		int iRow=0;
		while (rs.next()){
			iRow++;
			// Rows are numbered from 1: with page size 10 and page 3 only rows 21 to 30 are
			// written, and a page size below 1 writes every row.
			if (iPageSize>=1&&iRow<=(iPageNo-1)*iPageSize) continue;
			if (iPageSize>=1&&iRow>iPageSize*iPageNo) break;
			sScripts.append("<tr>");
			for(int i=0;i<rs.getMetaData().getColumnCount();i++){
				// Values are blanked when null and XML-escaped before they go into the cell.
				sValue=StringUtil.escapeXml(StringUtil.getNotNullString(rs.getString(i+1)));
				sScripts.append("<td class=eR>"+sValue+"</td>");
			}
			sScripts.append("</tr>");
		}
		sScripts.append("</table>");
		rs.getStatement().close();
		return sScripts.toString();
	}
	
	public static String getDataSource(Connection conn,String sSQL,String sID,String sFieldNames,int iPageNo,int iPageSize) throws Exception{
		ResultSet rs=conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY).executeQuery(sSQL);
		return getDataSource(rs,sID,sFieldNames,iPageNo,iPageSize);
	}
	public static String getDataSource(Connection conn,String sType,String sCode,String sID,String sFieldNames,int iPageNo,int iPageSize) throws Exception{
		String sSQL="";
		// The Code type selects value and name of the active items of that code, ordered by SortNo
		// and then Value; the SQL type runs sCode as the query.
		if (sType.equals("Code")) {
			sSQL="SELECT Value,Name FROM SY_CODE_ITEM WHERE CODENO='"+(sCode==null?null:sCode.replace("'","''"))+"' AND Status='1' ORDER BY SortNo,Value";
		}else if(sType.equals("SQL")){
			sSQL=sCode;
		}
		return getDataSource(conn,sSQL,sID,sFieldNames,iPageNo,iPageSize);
	}	
	/**
	 * Builds the rsc:datasource XML of one page of the result set, prefixed with the
	 * page count and the row count. The result set must be scrollable.
	 * @throws Exception
	 */
	public static String getDataSource(ResultSet rs,String sID,String sFieldNames,int iPageNo,int iPageSize) throws Exception{
		
		String sFields="";
		StringBuffer sScripts=new StringBuffer("");
		// Without explicit names the field list is the upper-cased column names joined by '|'.
		if ((sFieldNames==null)||(sFieldNames.equals(""))){
			for(int i=1;i<=rs.getMetaData().getColumnCount();i++){
				sFields+="|"+rs.getMetaData().getColumnName(i).toUpperCase();
			}
			sFields=sFields.substring(1);
		}else sFields=sFieldNames;
		int iRowCount=getRowCount(rs);
		int iPageCount=1;
		// Page count example: 25 rows with page size 10 leave a remainder of 5, so 25/10+1 gives 3
		// pages; page size 0 means one page.
		if (iPageSize==0)
			iPageCount=1;
		else{
			if (iRowCount%iPageSize==0)
				iPageCount=iRowCount/iPageSize;
			else
				iPageCount=iRowCount/iPageSize+1;
		}
		
		// The output begins with 'pageCount|rowCount|', e.g. '3|25|', ahead of the XML.
		sScripts.append(iPageCount+"|"+iRowCount+"|");
		sScripts.append("<rsc:datasource id=\""+sID+"\">");
		sScripts.append("<rsc:datasourcestructure FieldNames=\""+sFields+"\" keys=\"ID\"></rsc:datasourcestructure>");
		sScripts.append("<rsc:data>");
		int iRow=0;
		while (rs.next()){
			iRow++;
			if (iPageSize>=1&&iRow<=(iPageNo-1)*iPageSize) continue;
			if (iPageSize>=1&&iRow>iPageSize*iPageNo) break;
			// The result set must contain an ID column for xk; xid is the 1-based row number
			// within the whole result, not within the page.
			sScripts.append("<rsc:e xk=\""+rs.getString("ID")+"\" xid=\""+iRow+"\"");
			for(int i=0;i<rs.getMetaData().getColumnCount();i++){
				// Attribute names come from CommonUtil.parseIntToColumn of the 1-based column
				// number, and values are blanked when null and XML-escaped.
				sScripts.append(" "+CommonUtil.parseIntToColumn(i+1)+"=\""+StringUtil.escapeXml(StringUtil.getNotNullString(rs.getString(i+1)))+"\"");
			}
			sScripts.append("></rsc:e>");
		}
		rs.getStatement().close();
		sScripts.append("</rsc:data>");
		sScripts.append("</rsc:datasource>");
		return sScripts.toString();
	}
	
	/**
	 * Builds an HTML table of one page of the result set for export, using the
	 * titles, visibility and code lists of the grid's items.
	 * @throws Exception
	 */
	public static String exportDataSource(String sGrid,ResultSet rs,String sID,String sFieldNames,int iPageNo,int iPageSize) throws Exception{
		String sValue="";
		String sFields="";
		String sTemp="";
		StringBuffer sScripts=new StringBuffer("<table border=1>");
		
		// A column with an empty name contributes a single space to the field list rather than
		// nothing.
		if ((sFieldNames==null)||(sFieldNames.equals(""))){
			for(int i=1;i<=rs.getMetaData().getColumnCount();i++){
				sTemp=rs.getMetaData().getColumnName(i).toUpperCase();
				if (sTemp.equals("")){
					sFields+="| ";
				}else 
					sFields+="|"+sTemp;
			}
			sFields=sFields.substring(1);
		}else sFields=sFieldNames;
		
		String[] aFieldNames=StringUtil.split(sFields,"|");
		Properties[] dField = new Properties[aFieldNames.length];
		RSObject[] pFields = new RSObject[aFieldNames.length];
		// The header row, led by a number column, is written only when the named grid is found;
		// each field is looked up as an item of that grid.
		RSGrid rsGrid = (RSGrid)RSCONFIG.getRSObject("Grid", sGrid, null);		
		if (rsGrid != null ){
			sScripts.append("<tr><th nowrap>\u5e8f\u53f7</th>");
			for(int i=0;i<aFieldNames.length;i++){
				sTemp=aFieldNames[i].trim();
				if (!sTemp.equals("")){ 
					RSObject bo=rsGrid.getItem(sTemp);
					pFields[i] = bo;
					if(bo != null){
						// Items whose Visible property is 'false' get no header, and their cells
						// are skipped in the body below.
						if (!bo.getProperty("Visible", "").equals("false")){
							sScripts.append("<th nowrap>"+bo.getProperty("Title", "")+"</th>");
							String sType = bo.getProperty("CodeType", "");
							String sCode = bo.getProperty("Code", "");
							String sParam = bo.getProperty("CodeParam","");
							String sSQL = "";
							if (!sType.equals("")){
								// The code list query comes from the item's CodeType, Code and
								// CodeParam, with the $Search$ and $Value$ placeholders removed.
								sSQL = RSCONFIG.genSQL(sType,sCode,sParam,"","");
								sSQL = StringUtil.replace(sSQL,"$Search$","");
								sSQL = StringUtil.replace(sSQL,"$Value$","");
								if (!sSQL.equals("")){
									//load the code list as value -> name
									ResultSet rs1 = RSCONFIG.getConnection().createStatement().executeQuery(sSQL);
									// Maps each code value in column 1 to its name in column 2;
									// the body then shows the name in place of the value.
									Properties property = new Properties();
									while (rs1.next()){
										property.setProperty(rs1.getString(1),rs1.getString(2));
									}
									rs1.getStatement().close();
									dField[i] = property;
								}
							}
						}
					}else {
						sScripts.append("<th nowrap>"+sTemp+"</th>");
					}
				}else {
					sScripts.append("<th>"+sTemp+"</th>");
				}
			}
			sScripts.append("</tr>");
		}
		
		int iRow=0;
		while (rs.next()){
			iRow++;
			if (iPageSize>=1&&iRow<=(iPageNo-1)*iPageSize) continue;
			if (iPageSize>=1&&iRow>iPageSize*iPageNo) break;
			// The first cell is the 1-based row number within the whole result.
			sScripts.append("<tr><td nowrap>"+iRow+"</td>");
			for(int i=0;i<rs.getMetaData().getColumnCount();i++){
				sValue=StringUtil.getNotNullString(rs.getString(i+1));
				// pFields and dField are indexed like the result columns, so field i describes
				// column i+1.
				if ((pFields[i]!= null)&&(pFields[i].getProperty("Visible","").equals("false")))continue;
				//show the code name instead of the code value
				if (!sValue.equals("") && dField[i]!=null ){
					sValue=dField[i].getProperty(sValue,sValue);
				}
				sScripts.append("<td nowrap>"+sValue+"</td>");
			}
			sScripts.append("</tr>");
		}
		rs.getStatement().close();
		sScripts.append("</table>");
		return sScripts.toString();
	}
	
	/**
	 * Counts the rows of a scrollable result set and restores the cursor position.
	 * @throws Exception
	 */
	public static int getRowCount(ResultSet rs) throws Exception{
		// Requires a scrollable result set. getRow is 0 before the first row, so with 25 rows
		// last() makes getRow return 25 and beforeFirst restores the start; an empty set counts 0.
		int i=rs.getRow();
		int iRowCount=0;
		rs.last();
		iRowCount=rs.getRow();
		// Restores the saved position so that callers can keep iterating from where they were.
		if (i<=0){
			rs.beforeFirst();
		}else{
			rs.absolute(i);
		}
		return iRowCount;
	}
	
    /**
     * Packs the six values in a fixed order: name, title, icon, event, value, property.
     */
    public static ArrayList getItemArray(String sName,String sTitle,String sIcon,String sEvent,String sValue,String sProperty) throws Exception {
		ArrayList aList=new ArrayList();
		aList.add(sName);
		aList.add(sTitle);
		aList.add(sIcon);
		aList.add(sEvent);
		aList.add(sValue);
		aList.add(sProperty);
		return aList;
	}
	
	/**
	 * Same layout as the six-argument form, with the parent put in front as element 0.
	 */
	public static ArrayList getItemArray(String sParent,String sName,String sTitle,
										 String sIcon,String sEvent,String sValue,String sProperty) throws Exception {
		ArrayList aList=new ArrayList();
		aList.add(sParent);
		aList.add(sName);
		aList.add(sTitle);
		aList.add(sIcon);
		aList.add(sEvent);
		aList.add(sValue);
		aList.add(sProperty);
		return aList;
	}
	
}
