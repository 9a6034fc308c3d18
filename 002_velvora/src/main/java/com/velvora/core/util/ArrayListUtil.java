package com.velvora.core.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Providing useful methods on ArrayList.
 * 
 * The value inlcuded in ArrayList is mostly String. The null value should not
 * be inclued in the element of the ArrayList.
 * 
 * The ArrayList can be mixed as multi-level items, but the items on the same
 * level should be equal in number of the elements.
 */
public class ArrayListUtil {

	/** Utility class, not instantiable. */
	private ArrayListUtil() {
	}

	/**
	 * Set an object on the certain position of the array. If there is the same
	 * key, the object will replace it.
	 * 
	 * @param keyValue
	 *            key name
	 * @param keyValueValue
	 *            key value
	 * @param arrayListObject
	 *            name of the object
	 */
	public static void setObject(ArrayList arrayListObject, String keyValue, Object keyValueValue)
			throws Exception {
		// The outer list holds [key, value] rows, and each row needs at least two elements. Only
		// the first row with an equal key is updated, and a new key is appended at the end.
		int i;
		int keyCount;
		boolean existReplace;

		if (arrayListObject == null)
			return;

		keyCount = arrayListObject.size();
		existReplace = false;

		for (i = 0; i < keyCount; i++) {
			// Stored keys must not be null. A null keyValue never matches, so it always appends a
			// new row.
			if (((ArrayList) arrayListObject.get(i)).get(0).equals(keyValue)) {
				((ArrayList) arrayListObject.get(i)).set(1, keyValueValue);
				existReplace = true;
				break;
			}
		}

		if (!existReplace) {
			// keyCount is the size before this add, so it indexes the new row.
			arrayListObject.add(new ArrayList());
			((ArrayList) arrayListObject.get(keyCount)).add(keyValue);
			((ArrayList) arrayListObject.get(keyCount)).add(keyValueValue);
		}
	}

	/**
	 * Set an object in the ArrayList. If it has existed, it will nothing to do.
	 * 
	 * @param arrayListObject
	 * @param keyValue
	 * @throws Exception
	 */
	public static void setObject(ArrayList arrayListObject, String keyValue)
			throws Exception {
		// The linear scan keeps the list free of duplicates in insertion order, which getArray
		// relies on. Over many calls the cost grows with the square of the list size.
		int i;
		int keyCount;
		boolean existReplace;

		if (arrayListObject == null)
			return;

		keyCount = arrayListObject.size();
		existReplace = false;

		for (i = 0; i < keyCount; i++) {
			if (arrayListObject.get(i).equals(keyValue)) {
				existReplace = true;
				break;
			}
		}

		if (!existReplace) {
			arrayListObject.add(keyValue);
		}
	}

	/** Get all values under the key as a one dimension array. Method dependable*/
	public static String[] getArray(ArrayList arrayListObject, int keyNo)
			throws Exception {
		int i;
		String[] strArray;
		ArrayList arrayListResult;
		int keyCount;

		if (arrayListObject == null)
			return null;

		keyCount = arrayListObject.size();
		arrayListResult = new ArrayList();

		// keyNo is 0-based, and each row must hold a String at keyNo. Rows [a,1],[b,2],[a,3] with
		// keyNo 0 give {"a","b"}.
		for (i = 0; i < keyCount; i++) {
			setObject(arrayListResult, (String) ((ArrayList) arrayListObject.get(i)).get(keyNo));
		}

		strArray = new String[arrayListResult.size()];

		for (i = 0; i < arrayListResult.size(); i++) {
			strArray[i] = (String) arrayListResult.get(i);
		}

		return strArray;
	}

	/** Remove an object from the array. Method dependable */
	public static void removeObject(ArrayList arrayListObject, String keyValue)
			throws Exception {
		int i;
		int keyCount;

		if (arrayListObject == null)
			return;

		keyCount = arrayListObject.size();

		// Only the first matching pair is removed. The break also keeps the loop from reading past
		// the shortened list.
		for (i = 0; i < keyCount; i++) {
			if (((ArrayList) arrayListObject.get(i)).get(0).equals(keyValue)) {
				arrayListObject.remove(i);
				break;
			}
		}
	}

	/** Get an object from array by key value. Method dependable */
	public static Object getObject(ArrayList arrayListObject, String keyValue)
			throws Exception {
		return getObject(arrayListObject, keyValue, null);
	}

	/** Get an object from array by key value. Method dependable */
	public static Object getObject(ArrayList arrayListObject, String keyValue,
			Object defaultValue) throws Exception {
		int i;
		int keyCount;

		if (arrayListObject == null)
			return defaultValue;

		keyCount = arrayListObject.size();

		// The first matching pair wins. A stored null value cannot be told apart from a missing
		// key when defaultValue is null.
		for (i = 0; i < keyCount; i++) {
			if (((ArrayList) arrayListObject.get(i)).get(0).equals(keyValue)) {
				return ((ArrayList) arrayListObject.get(i)).get(1);
			}
		}

		return defaultValue;
	}

	/** Get the content of the array. Method dependable*/
	public static String getArrayContent(ArrayList arrayListObject,
			String blankSpace) throws Exception {
		int i;
		int keyCount;
		StringBuffer strBufferResult;

		strBufferResult = new StringBuffer("");

		if (arrayListObject == null)
			return strBufferResult.toString();

		keyCount = arrayListObject.size();

		for (i = 0; i < keyCount; i++) {
			// The class name must match exactly, ignoring case, so only java.util.ArrayList
			// elements are recursed into. Subclasses and other lists are printed with toString.
			// Each level adds one tab, and a nested block is followed by an extra newline.
			if (arrayListObject.get(i).getClass().getName()
					.equalsIgnoreCase("JAVA.UTIL.ARRAYLIST")) {
				strBufferResult.append(getArrayContent(
						(ArrayList) arrayListObject.get(i), blankSpace + "\t")
						+ "\n");
			} else {
				strBufferResult.append(blankSpace + arrayListObject.get(i)
						+ "\n");
			}
		}

		return strBufferResult.toString();
	}

	/**
	 * Fetch the Series of the Code Table and return the result as the form of
	 * the Array. Method dependable
	 * 
	 * @return a new string Array
	 */
	public static String[] getArrayOnCode(String codeNo,
			Connection connection) throws Exception {
		// quotes are doubled so the value stays inside the SQL literal
		return getArrayOnSQL("SELECT ItemNo FROM CODE_INFO WHERE CodeNo='"
				+ String.valueOf(codeNo).replace("'", "''") + "'", connection);
	}

	/**
	 * Fetch the SQL result and return the Array (One dimension).
	 * 
	 * Method dependable
	 * 
	 * @param sql
	 *            SQL String, which result array should have only one column.
	 * @return a new string Array
	 */
	public static String[] getArrayOnSQL(String sql, Connection connection)
			throws Exception {
		String[] stringArrayResult;
		ArrayList arrayListResult = getArrayListOnSQL(sql, connection);

		stringArrayResult = new String[arrayListResult.size()];

		// Only the first column of each row is kept. SQL nulls arrive here as "".
		for (int i = 0; i < arrayListResult.size(); i++) {
			stringArrayResult[i] = (String) ((ArrayList) arrayListResult.get(i))
					.get(0);
		}

		return stringArrayResult;
	}

	/**
	 * Fetch the SQL result and return the Array (Two dimension).
	 * 
	 * Method dependable
	 * 
	 * @param sql
	 *            SQL String
	 * @return a new string Array
	 */
	public static String[][] getArray2OnSQL(String sql, Connection connection)
			throws Exception {
		ArrayList arrayList = getArrayListOnSQL(sql, connection);

		return convertToArray(arrayList);
	}

	/**
	 * Convert the ArrayList object to Array object.
	 * 
	 * @param arrayList
	 *            the ArrayList to be trasfered
	 * @return a new String Array. If there is not any value in the arrayList,
	 *         return null.
	 * @throws Exception
	 */
	public static String[][] convertToArray(ArrayList arrayList)
			throws Exception {
		int i, j;
		ArrayList currentArray;
		String[][] stringArrayResult = null;

		// arrayList must not be null, and an empty list returns null. The width comes from the
		// first row: shorter rows leave null cells, and longer rows throw
		// ArrayIndexOutOfBoundsException.
		if (arrayList.size() > 0) {
			currentArray = (ArrayList) arrayList.get(0);
			stringArrayResult = new String[arrayList.size()][currentArray.size()];

			for (i = 0; i < arrayList.size(); i++) {
				currentArray = (ArrayList) arrayList.get(i);

				for (j = 0; j < currentArray.size(); j++) {
					stringArrayResult[i][j] = (String) currentArray.get(j);
				}
			}
		}

		return stringArrayResult;
	}

	/**
	 * Execute a SQL Query statement and return the result as the form of
	 * ArrayList.
	 * 
	 * <p>
	 * Null values in the DB are returned as blank String values.
	 */
	public static ArrayList getArrayListOnSQL(String strSQL,
			Connection connection) throws Exception {
		ArrayList outputArrayList = new ArrayList();
		ArrayList insideArrayList;
		java.sql.Statement objStatement;

		ResultSet resultSet = null;
		String tempString = "";

		objStatement = connection.createStatement();

		resultSet = objStatement.executeQuery(strSQL);
		while (resultSet.next()) {
			insideArrayList = new ArrayList();

			// SQL nulls become "", so every row has one String per column.
			for (int i = 0; i < resultSet.getMetaData().getColumnCount(); i++) {
				tempString = resultSet.getString(i + 1);

				if (tempString == null)
					tempString = "";

				insideArrayList.add(tempString);
			}

			outputArrayList.add(insideArrayList);
		}

		// Under JDBC, closing the statement also closes its ResultSet.
		objStatement = resultSet.getStatement();
		objStatement.close();

		return outputArrayList;
	}

	/** Union two ArrayList by the certain column. 
	 * @param arrayListMain Main ArrayList
	 * @param mainKeyColumn Main ArrayList's key column
	 * @param arrayListSearch Search ArrayList
	 * @param searchKeyColumn  Search ArrayList's key column
	 * @return new generated ArrayLiest object
	 * */
	public static ArrayList uniteArrayList(ArrayList arrayListMain,
			int mainKeyColumn, ArrayList arrayListSearch, int searchKeyColumn) {
		ArrayList arrayListMainRecord;
		ArrayList arrayListSearchRecord;
		int searchFlag;
		int i, j;
		String targetValue;
		int searchArrayCount;
		ArrayList arrayListResult = null;

		// An empty input returns the other list itself, not a copy.
		if ((arrayListMain == null) || (arrayListMain.size() == 0)) {
			return arrayListSearch;
		}
		if ((arrayListSearch == null) || (arrayListSearch.size() == 0)) {
			return arrayListMain;
		}

		// This is the width of the first search row, read before any row is removed. An unmatched
		// main row is padded with this width minus the key column.
		searchArrayCount = ((ArrayList) arrayListSearch.get(0)).size();
		searchFlag = 0;
		arrayListResult = new ArrayList();

		// Rows of arrayListMain are extended in place and reused in the result. Matched rows are
		// removed from arrayListSearch, so both inputs change and each search row joins at most
		// one main row. Key columns are 1-based. Example: main [[k1,a]] and search [[x,k1]] with
		// searchKeyColumn 2 give [[k1,a,x]].
		for (i = 0; i < arrayListMain.size(); i++) {
			arrayListMainRecord = (ArrayList) arrayListMain.get(i);
			// The main key must be a non-null String, since equals is called on it.
			targetValue = (String) arrayListMainRecord.get(mainKeyColumn - 1);
			searchFlag = 0;

			for (j = 0; j < arrayListSearch.size(); j++) {
				arrayListSearchRecord = (ArrayList) arrayListSearch.get(j);

				if (targetValue.equals(arrayListSearchRecord
						.get(searchKeyColumn - 1))) {
					// The key column is dropped so the key appears only once in the joined row.
					arrayListSearchRecord.remove(searchKeyColumn - 1);

					for (int m = 0; m < arrayListSearchRecord.size(); m++) {
						arrayListMainRecord.add(arrayListSearchRecord.get(m));
					}

					arrayListResult.add(arrayListMainRecord);
					searchFlag = 1;
					// The row is removed while iterating, which is fine here only because the loop
					// breaks right after.
					arrayListSearch.remove(j);
					break;
				}
			}

			// When there is not the value in the searchArray, fill the searched
			// array with "".
			if (searchFlag == 0) {
				for (int m = 0; m < searchArrayCount - 1; m++) {
					arrayListMainRecord.add("");
				}
				arrayListResult.add(arrayListMainRecord);
			}
		}

		arrayListMainRecord = null;
		arrayListSearchRecord = null;

		return arrayListResult;
	}

	/** Throws if the list is shorter than the check point. */
	protected static boolean checkLength(ArrayList arrayListTarget,
			int startPoint) throws Exception {
		if (arrayListTarget.size() < startPoint) {
			throw new Exception(
					"Check point is out of the length of Report ResultList.");
		}

		return true;
	}

	/** Throws if either list is shorter than its check point. */
	protected static boolean checkLength(ArrayList arrayListTarget,
			int startPoint, ArrayList arrayListSearch, int searchPoint)
			throws Exception {
		// Only the first row of each list is checked.
		if ((((ArrayList) arrayListTarget.get(0)).size() >= startPoint)
				&& (((ArrayList) arrayListSearch.get(0)).size() >= searchPoint)) {
			return true;
		} else {
			throw new Exception(
					"Check point is out of the length of Report ResultList.");
		}
	}

	/**
	 * Will group the arrays and return a comma separated string. Each first
	 * level value is written once whenever it changes, followed by the second
	 * level values.
	 * 
	 * @param arrayListObject
	 *            Input ArrayList
	 * @return Combined String
	 * @throws Exception
	 */
	public static String getGroupString(ArrayList arrayListObject)
			throws Exception {
		return getGroupString(arrayListObject, "", "");
	}

	/**
	 * Will group the arrays and return a comma separated string. Each first
	 * level value is written once whenever it changes (with firstPrefix),
	 * followed by the second level values (with secondPrefix).
	 * 
	 * @param arrayListObject
	 *            Input ArrayList
	 * @return Combined String
	 * @throws Exception
	 */
	public static String getGroupString(ArrayList arrayListObject,
			String firstPrefix, String secondPrefix) throws Exception {
		String levelOneValue = "";
		String levelTwoValue = "";
		String tempOne = "";
		String tempTwo = "";
		StringBuffer strBufferResult = new StringBuffer("");

		if ((arrayListObject == null) || (arrayListObject.size() == 0)) {
			return "";
		}

		// Only consecutive rows are merged. [a,1],[a,2],[b,3] gives "a,1,2,b,3", while
		// [a,1],[b,2],[a,3] gives "a,1,b,2,a,3".
		for (int i = 0; i < arrayListObject.size(); i++) {
			tempOne = (String) ((ArrayList) arrayListObject.get(i)).get(0);
			tempTwo = (String) ((ArrayList) arrayListObject.get(i)).get(1);

			// While levelOneValue is "" the first-level value is written again, so a first-level
			// "" is repeated on every row that carries it.
			if (levelOneValue.equals("")) {
				levelOneValue = tempOne;
				strBufferResult.append("," + firstPrefix + tempOne);
			}
			if (!tempOne.equals(levelOneValue)) {
				strBufferResult.append("," + firstPrefix + tempOne);
				levelOneValue = tempOne;
			}

			strBufferResult.append("," + secondPrefix + tempTwo);
		}

		// This drops the leading comma. The list is non-empty here, so at least one comma was
		// written.
		return strBufferResult.toString().substring(1);
	}

	/**
	 * Group the ArrayList by the column. 'indicateColumn' means the base
	 * column. Return the result as the the form of two levels ArayList.
	 * Method dependable
	 * */
	public static ArrayList groupArrayList(ArrayList arrayListTarget,
			int indicateColumn) throws Exception {
		ArrayList arrayListInside;
		ArrayList arrayListResult = null;
		HashMap hashMap;
		String tempArrayKey = "";

		if ((arrayListTarget == null) || (arrayListTarget.size() == 0))
			return arrayListTarget;

		tempArrayKey = null;
		tempArrayKey = "";
		arrayListInside = null;

		hashMap = new HashMap();

		// Only the first row is checked against indicateColumn, which is 1-based.
		if (indicateColumn > ((ArrayList) arrayListTarget.get(0)).size()
				|| indicateColumn < 1) {
			throw new Exception("指定分组基准列[" + indicateColumn + "]越界.");
		}

		for (int i = 0; i < arrayListTarget.size(); i++) {
			arrayListInside = (ArrayList) arrayListTarget.get(i);
			// Keys are compared by their toString form, so 1 and "1" fall into one group.
			tempArrayKey = arrayListInside.get(indicateColumn - 1).toString();

			// The key column is removed from the caller's row in place, and the grouped rows are
			// those same instances.
			arrayListInside.remove(indicateColumn - 1);

			arrayListInside = (ArrayList) arrayListTarget.get(i);

			if (hashMap.containsKey(tempArrayKey)) {
				((ArrayList) hashMap.get(tempArrayKey)).add(arrayListInside);
			} else {
				arrayListInside = new ArrayList();
				arrayListInside
						.add((ArrayList) arrayListTarget.get(i));
				hashMap.put(tempArrayKey, arrayListInside);
			}

			arrayListInside = null;
		}

		arrayListTarget = null;
		arrayListInside = null;
		arrayListResult = new ArrayList();
		tempArrayKey = null;
		tempArrayKey = "";

		// Groups come out in HashMap iteration order, not input order. Example:
		// [[a,1],[b,2],[a,3]] on column 1 gives [a,[[1],[3]]] and [b,[[2]]] in either order.
		for (Iterator iterator = hashMap.keySet().iterator(); iterator
				.hasNext();) {
			arrayListInside = new ArrayList();
			tempArrayKey = (String) iterator.next();
			arrayListInside.add(tempArrayKey);
			arrayListInside.add(hashMap.get(tempArrayKey));
			arrayListResult.add(arrayListInside);
		}

		return arrayListResult;
	}

	/**
	 * Remove the first level ArrayList from the array. Sometimes a two level
	 * ArrayList consists of a one value and a one level ArrayList. Also return
	 * a multi-level ArrayList without the first level sometimes. If this
	 * situation happens, it will need to remove the first level.
	 * 
	 * @param arrayListTarget
	 *            The two or multiple dimensional ArrayList with the
	 *            two-leveled structure.The first level is value and second
	 *            level is an one-demensional ArrayList.
	 * @throws Exception
	 */
	public static ArrayList removeArrayListLevel(ArrayList arrayListTarget)
			throws Exception {
		ArrayList arrayListResult;
		ArrayList arrayListInside;

		if ((arrayListTarget == null) || (arrayListTarget.size() == 0))
			return arrayListTarget;

		arrayListInside = null;
		arrayListInside = new ArrayList();

		arrayListResult = new ArrayList();

		for (int i = 0; i < arrayListTarget.size(); i++) {
			arrayListInside = (ArrayList) arrayListTarget.get(i);

			// A null entry becomes an empty list so positions keep lining up. Other entries must
			// have an element at index 1.
			if (arrayListInside != null) {
				arrayListResult.add(arrayListInside.get(1));
			} else {
				arrayListResult.add(new ArrayList());
			}
		}

		arrayListInside = null;
		arrayListTarget = null;

		return arrayListResult;
	}

	/** Swing the two dimension ArrayList, 
	 * arrayClassify[1~3] indicates the change direction.
	 * Notice: No matter the ArrayList is two dimension or multiple , it will
	 * alway use arrayListTarget.get(0).size() which is the first Array's size.
	 * */
	public static ArrayList swingArrayList(ArrayList arrayListTarget,
			int arrayClassify) {
		ArrayList arrayListResult;
		int tempIndex;
		int arrayListSize;
		int arrayListInsideRecordSize;

		if ((arrayListTarget == null) || (arrayListTarget.size() == 0))
			return arrayListTarget;

		arrayListResult = new ArrayList();
		arrayListSize = arrayListTarget.size();
		// Every case sizes the result from the first row. A shorter later row throws
		// IndexOutOfBoundsException, and extra cells in a longer one are dropped.
		arrayListInsideRecordSize = ((ArrayList) arrayListTarget.get(0)).size();

		switch (arrayClassify) {
		case 1:
			// Swing the array by Y axis, from right to left
			for (int i = 0; i < arrayListInsideRecordSize; i++) {
				arrayListResult.add(new ArrayList());
			}
			// For [[1,2],[3,4]] this gives [[3,1],[4,2]]: row i is column i read from the last row
			// up.
			for (int i = 0; i < arrayListInsideRecordSize; i++) {
				for (int j = arrayListSize; j > 0; j--) {
					((ArrayList) arrayListResult.get(i))
							.add(((ArrayList) arrayListTarget.get(j - 1)).get(i));
				}
			}

			break;

		case 2:
			// Swing the array by X axis
			for (int i = 0; i < arrayListSize; i++) {
				arrayListResult.add(new ArrayList());
			}
			// Rows and cells are both reversed: [[1,2],[3,4]] gives [[4,3],[2,1]].
			for (int i = arrayListSize; i > 0; i--) {
				for (int j = arrayListInsideRecordSize; j > 0; j--) {
					((ArrayList) arrayListResult.get(arrayListSize - i)).add(((ArrayList) arrayListTarget
							.get(i - 1)).get(j - 1));
				}
			}

			break;

		case 3:
			// Swing the array by XY axis
			for (int i = 0; i < arrayListInsideRecordSize; i++) {
				arrayListResult.add(new ArrayList());
			}
			// Result rows are filled from last to first, but row k still holds column k read from
			// the last row up: [[1,2],[3,4]] gives [[3,1],[4,2]].
			for (int i = arrayListInsideRecordSize; i > 0; i--) {
				for (int j = arrayListSize; j > 0; j--) {
					tempIndex = i - 1;
					((ArrayList) arrayListResult.get(tempIndex))
							.add(((ArrayList) arrayListTarget.get(j - 1))
									.get(tempIndex));
				}
			}

			break;

		// Any other code returns the input list itself.
		default:
			return arrayListTarget;

		}

		arrayListTarget = null;

		return arrayListResult;
	}

	/**
	 * Academic array algorithm transforming. Will changes the structure of the
	 * multi-dimension array. Use to change two dimension arrays, not have the
	 * ArrayList with one-element.
	 * */
	public static ArrayList arrangeArrayList(ArrayList arrayListTarget,
			int tansferDirectory) {
		ArrayList arrayListResult;

		if ((arrayListTarget == null) || (arrayListTarget.size() == 0))
			return arrayListTarget;

		arrayListResult = new ArrayList();

		// Codes: 1 transposes, 2 flattens into one row, 3 makes one-cell rows column by column, 4
		// reverses rows, 5 reverses cells. Any other code returns the input itself.
		switch (tansferDirectory) {
		case 1:
			// Convert the coordinate
			arrayListResult = convertArrayList(arrayListTarget);
			break;

		case 2:
			// Array transfers to X
			arrayListResult = transferListToX(arrayListTarget);
			break;

		case 3:
			// Array transfers to Y
			arrayListResult = transferListToY(arrayListTarget);
			break;

		case 4:
			// Array rotates X-axis
			arrayListResult = rotateListByScaleX(arrayListTarget);
			break;

		case 5:
			// Array rotates Y-axis
			arrayListResult = rotateListByScaleY(arrayListTarget);
			break;

		default:
			return arrayListTarget;
		}

		return arrayListResult;
	}

	/** Swing the two dimension ArrayList
	 * */
	public static ArrayList convertArrayList(ArrayList arrayListTarget) {
		ArrayList arrayListResult;
		ArrayList arrayListInside;
		String tempValue = "";
		int dimensionOne;
		int dimensionTwo;
		
		if ((arrayListTarget == null) || (arrayListTarget.size() == 0))
			return arrayListTarget;

		dimensionOne = arrayListTarget.size();
		dimensionTwo = ((ArrayList) arrayListTarget.get(0)).size();

		// The result is prefilled with "", so a row shorter than the first leaves "" in its slots,
		// while a longer row throws IndexOutOfBoundsException. Cells are copied as toString
		// values, so none may be null. Example: [[a,b,c],[d,e,f]] gives [[a,d],[b,e],[c,f]].
		arrayListResult = new ArrayList(dimensionTwo);

		for (int i = 0; i < dimensionTwo; i++) {
			arrayListResult.add(new ArrayList(dimensionOne));
			for (int j = 0; j < dimensionOne; j++) {

				((ArrayList) arrayListResult.get(i)).add(tempValue);
			}
		}

		for (int i = 0; i < arrayListTarget.size(); i++) {
			arrayListInside = (ArrayList) arrayListTarget.get(i);
			
			for (int j = 0; j < arrayListInside.size(); j++) {
				tempValue = arrayListInside.get(j).toString();
				((ArrayList) arrayListResult.get(j)).set(i, tempValue);
			}
		}
		
		arrayListTarget = null;
		arrayListInside = null;
		return arrayListResult;
	}

	/**
	 * Reverse the order of the rows of the ArrayList.
	 * 
	 * @param arrayListTarget
	 *            the array which will be rotated
	 * */
	public static ArrayList rotateListByScaleX(ArrayList arrayListTarget) {
		int xAxisPoint;
		int yAxisPoint;
		ArrayList arrayListResult;

		if ((arrayListTarget == null) || (arrayListTarget.size() == 0))
			return arrayListTarget;

		xAxisPoint = arrayListTarget.size();
		yAxisPoint = ((ArrayList) arrayListTarget.get(0)).size();

		arrayListResult = new ArrayList();

		for (int i = 0; i < xAxisPoint; i++) {
			arrayListResult.add(new ArrayList());
		}

		int xCoordinate;

		// xCoordinate counts up while i counts down, so with three rows source row 3 lands in
		// result row 0. Rows are new lists, but their cells are shared.
		for (int i = xAxisPoint; i > 0; i--) {
			xCoordinate = xAxisPoint - i;

			for (int j = 0; j < yAxisPoint; j++) {
				((ArrayList) arrayListResult.get(xCoordinate))
						.add(((ArrayList) arrayListTarget.get(i - 1)).get(j));
			}
		}

		return arrayListResult;
	}

	/**
	 * Reverse the order of the columns in every row of the ArrayList.
	 * 
	 * @param arrayListTarget
	 *            the array which will be rotated
	 * */
	public static ArrayList rotateListByScaleY(ArrayList arrayListTarget) {
		int xAxisPoint;
		int yAxisPoint;
		ArrayList arrayListResult;

		if ((arrayListTarget == null) || (arrayListTarget.size() == 0))
			return arrayListTarget;

		xAxisPoint = arrayListTarget.size();
		yAxisPoint = ((ArrayList) arrayListTarget.get(0)).size();

		arrayListResult = new ArrayList();

		for (int i = 0; i < xAxisPoint; i++) {
			arrayListResult.add(new ArrayList());

			// [[1,2,3]] gives [[3,2,1]]. The width comes from the first row.
			for (int j = yAxisPoint; j > 0; j--) {
				((ArrayList) arrayListResult.get(i))
						.add(((ArrayList) arrayListTarget.get(i)).get(j - 1));
			}
		}

		return arrayListResult;
	}

	/**
	 * Transfer two-dimension arrayList to x axis
	 * 
	 * @param arrayListTarget
	 *            target array to be transferred
	 * @return one axis ArrayList
	 * */
	public static ArrayList transferListToX(ArrayList arrayListTarget) {
		ArrayList arrayListResult;
		ArrayList arrayListInside;

		if (arrayListTarget == null || arrayListTarget.size() == 0)
			return arrayListTarget;

		// Row-major flattening into a single row: [[1,2],[3,4]] gives [[1,2,3,4]]. Row lengths may
		// differ.
		arrayListResult = new ArrayList();
		arrayListResult.add(new ArrayList());

		for (int i = 0; i < arrayListTarget.size(); i++) {
			arrayListInside = (ArrayList) arrayListTarget.get(i);

			for (int j = 0; j < arrayListInside.size(); j++) {
				((ArrayList) arrayListResult.get(0)).add(arrayListInside
						.get(j));
			}
		}

		return arrayListResult;
	}

	/**
	 * Transfer two dimensional to Y
	 * */
	public static ArrayList transferListToY(ArrayList arrayListTarget) {
		int dimensionX;
		int dimensionY;
		ArrayList arrayListResult;
		ArrayList tempArrayListY;

		if (arrayListTarget == null || arrayListTarget.size() == 0)
			return arrayListTarget;

		arrayListResult = new ArrayList();

		dimensionX = arrayListTarget.size();
		dimensionY = ((ArrayList) arrayListTarget.get(0)).size();

		// Column-major order, one cell per row: [[1,2],[3,4]] gives [[1],[3],[2],[4]]. The width
		// comes from the first row.
		for (int i = 0; i < dimensionY; i++) {
			for (int j = 0; j < dimensionX; j++) {
				tempArrayListY = new ArrayList();
				tempArrayListY.add(((ArrayList) arrayListTarget.get(j)).get(i));

				arrayListResult.add(tempArrayListY);
			}
		}

		return arrayListResult;
	}

	// ----------------------Below is the direct array operating tools
	// -----------------------//

	/**
	 * Internal invoke method. Insert some blank units in the certain the array
	 * should have only one element.
	 * 
	 * @param arrayListTarget
	 *            target ArrayList
	 * @param insertPoint
	 *            insert array address
	 * @param insertDirectory
	 *            ROW/COL insert mode
	 */
	protected static ArrayList insertArrayUnits(ArrayList arrayListTarget,
			int[] insertPoint, String insertDirectory) {
		return insertArrayUnits(arrayListTarget, insertPoint, insertDirectory,
				"");
	}

	/**
	 * Internal invoke method. Insert some blank units in the certain the array
	 * should have only one element.
	 * 
	 * @param arrayListTarget
	 *            target ArrayList
	 * @param insertPoint
	 *            insert array address. the first number is 1.
	 * @param insertDirectory
	 *            ROW/COL insert mode
	 * @param insertContent
	 *            the string for filling internal fields of the inserted range
	 */
	@SuppressWarnings("unchecked")
	protected static ArrayList insertArrayUnits(ArrayList arrayListTarget,
			int[] insertPoint, String insertDirectory, String insertContent) {
		int dimensionRow;
		int dimensionColumn;
		int insertRow;
		int insertColumn;
		ArrayList result;

		if ((arrayListTarget == null) || (arrayListTarget.size() == 0))
			return arrayListTarget;

		// The copy is shallow: the target list keeps its length, but the rows it holds are shared
		// with the result.
		result = (ArrayList) arrayListTarget.clone();

		// In COL mode the target is a single row, so its size is the column count. In ROW mode the
		// width of the first row sizes the blank row.
		dimensionColumn = insertDirectory.equalsIgnoreCase("COL") ? result.size()
				: ((ArrayList) result.get(0)).size();
		dimensionRow = result.size();
		ArrayList colArray;

		// This sorts the caller's array in place. Points are applied in ascending order to the
		// growing list, so each one is a position in the final layout: row [a,b,c] with points
		// {3,1} gives ["",a,"",b,c].
		Arrays.sort(insertPoint);

		if (insertDirectory.equalsIgnoreCase("COL")) {
			insertColumn = insertPoint.length;
			// dimensionColumn grows together with m, so for a non-empty list the loop only ends
			// after every insert point is used. A point greater than the current size plus one
			// throws IndexOutOfBoundsException.
			for (int m = 0; m < insertColumn && m < dimensionColumn; m++, dimensionColumn++) {
				result.add(insertPoint[m] - 1, insertContent);
			}
		} else if (insertDirectory.equalsIgnoreCase("ROW")) {
			// Every inserted row is this same list instance, so changing a cell in one inserted
			// row changes all of them.
			colArray = new ArrayList();// row filled with insertContent
			for (int m = 0; m < dimensionColumn; m++) {
				colArray.add(insertContent);
			}
			insertRow = insertPoint.length;
			for (int m = 0; m < insertRow && m < dimensionRow; m++, dimensionRow++) {
				result.add(insertPoint[m] - 1, colArray);
			}
		}
		// Any mode other than COL or ROW returns the unchanged copy.
		return result;
	}

	/**
	 * Internal invoke method. Insert some blank units in the certain array
	 * should -have only one element.
	 * 
	 * @param arrayListTarget
	 *            target ArrayList
	 * @param insertPoint
	 *            insert array address. the first number is 1.
	 * @param insertDirectory
	 *            ROW/COL insert mode
	 */
	protected static ArrayList insertArrayUnits(ArrayList arrayListTarget,
			String[] insertPoint, String insertDirectory) {
		return insertArrayUnits(arrayListTarget, StringUtil
				.parseStrArray2Int(insertPoint), insertDirectory);
	}

	/**
	 * Extends the ArrayList
	 * 
	 * @param targetList
	 * @param targetIndex
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList extendsArrayList(ArrayList targetList,
			int targetIndex) {
		// This guarantees that index targetIndex - 1 exists. Size 3 with targetIndex 2 inserts ""
		// at index 1 (size 4). Size 3 with targetIndex 5 appends two blanks (size 5). The list is
		// changed in place and returned.
		int listSize = targetList.size();

		if (listSize >= targetIndex) {
			targetList.add(targetIndex - 1, "");
		} else {
			int counterX = targetIndex - listSize;

			for (int i = 0; i < counterX; i++) {
				targetList.add("");
			}
		}

		return targetList;
	}

	/**
	 * Insert some blank column in the certain array
	 * 
	 * @param arrayListTarget
	 *            target ArrayList
	 * @param insertPoint
	 *            insert array address. the first number is 1.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList insertBlankColumn(ArrayList arrayListTarget,
			int[] insertPoint) {
		ArrayList result;

		result = new ArrayList();

		for (int i = 0; i < arrayListTarget.size(); i++) {
			result
					.add(insertArrayUnits((ArrayList) arrayListTarget.get(i),
							insertPoint, "COL"));
		}

		return result;
	}

	/**
	 * Insert column into the certain position in the array
	 * 
	 * @param arrayListTarget
	 *            target ArrayList
	 * @param insertPoint
	 *            insert array address. the first number is 1.
	 * @param content
	 *            content to be inserted
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList insertColumn(ArrayList arrayListTarget,
			int insertPoint, String[] content) {
		ArrayList result;
		int[] insertPosition;

		result = new ArrayList();

		for (int i = 0; i < arrayListTarget.size(); i++) {
			insertPosition = new int[1];
			insertPosition[0] = insertPoint;

			result.add(insertArrayUnits((ArrayList) arrayListTarget.get(i),
					insertPosition, "COL", content[i]));
		}

		return result;
	}

	/**
	 * Insert some blank column in the certain array
	 * 
	 * @param arrayListTarget
	 *            target ArrayList
	 * @param insertPoint
	 *            insert array address. the first number is 1.
	 */
	public static ArrayList insertBlankColumn(ArrayList arrayListTarget,
			String[] insertPoint) {
		return insertBlankColumn(arrayListTarget, StringUtil
				.parseStrArray2Int(insertPoint));
	}

	/**
	 * Insert some blank row in the certain array
	 * 
	 * @param arrayListTarget
	 *            target ArrayList
	 * @param insertPoint
	 *            insert array address. the first number is 1.
	 */
	public static ArrayList insertBlankRow(ArrayList arrayListTarget,
			int[] insertPoint) {
		return insertArrayUnits(arrayListTarget, insertPoint, "ROW");
	}

	/**
	 * Insert some blank row in the certain array, which separated by ','
	 * 
	 * @param arrayListTarget
	 *            target ArrayList
	 * @param insertPoint
	 *            insert array address. the first number is 1.
	 */
	public static ArrayList insertBlankRow(ArrayList arrayListTarget,
			String[] insertPoint) {
		return insertBlankRow(arrayListTarget, StringUtil
				.parseStrArray2Int(insertPoint));
	}

	/**
	 * Delete column, for example "1,2,3" means to delete the first, second and
	 * third column.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList deleteColumn(ArrayList arrayListTarget,
			String columnNumber) {
		ArrayList arrayListResult;

		if ((arrayListTarget == null) || (arrayListTarget.size() == 0))
			return arrayListTarget;

		arrayListResult = new ArrayList();

		for (int m = 0; m < arrayListTarget.size(); m++) {
			int temp = 1;
			ArrayList arrayTableRow = new ArrayList();
			ArrayList tableRow = (ArrayList) arrayListTarget.get(m);

			// temp is the 1-based column number, passed as a string to StringUtil.notHasString.
			// Rows are new lists, but their cells are shared.
			for (int n = 0; n < tableRow.size(); n++, temp++) {
				if (StringUtil.notHasString(columnNumber, String.valueOf(temp))) {
					arrayTableRow.add(tableRow.get(n));
				}
			}

			arrayListResult.add(arrayTableRow);

			arrayTableRow = null;
			tableRow = null;
		}

		arrayListTarget = null;

		return arrayListResult;
	}

	/**
	 * Delete row, for example "1,2,3" means to delete the first, second and
	 * third row.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList deleteRow(ArrayList arrayListTarget,
			String rowNumber) {
		ArrayList arrayListResult;

		if ((arrayListTarget == null) || (arrayListTarget.size() == 0))
			return arrayListTarget;

		arrayListResult = new ArrayList();

		for (int m = 0; m < arrayListTarget.size(); m++) {
			// Kept rows are the same instances as in the input.
			if (StringUtil.notHasString(rowNumber, String.valueOf(m + 1))) {
				arrayListResult.add(arrayListTarget.get(m));
			}
		}

		return arrayListResult;
	}

	/**
	 * Compact one array by another array. If there is no match value, set the
	 * inlucded fields with "blank"
	 * 
	 * @param arrayListMain
	 *            Sorce ArrayList object
	 * @param mainKeyColumn
	 *            Source key coloumn
	 * @param arrayListSearch
	 *            Search ArrayList object
	 * @param searchKeyColumn
	 *            Search key coloumn
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList matchArrayList(ArrayList arrayListMain,
			int mainKeyColumn, ArrayList arrayListSearch, int searchKeyColumn)
			throws Exception {
		ArrayList arrayListMainRecord;
		ArrayList arrayListSearchRecord;
		ArrayList tempArrayList;
		boolean searchFlag;
		int i, j; // temparary number

		String targetValue;
		int arrayInsideSize;

		ArrayList arrayListResult = null;

		if ((arrayListSearch == null) || (arrayListSearch.size() == 0)) {
			return arrayListMain;
		}
		if ((arrayListMain == null) || (arrayListMain.size() == 0)) {
			return arrayListSearch;
		}

		// Only the first row of each list is checked against its key column.
		checkLength(arrayListMain, mainKeyColumn, arrayListSearch,
				searchKeyColumn);

		arrayInsideSize = ((ArrayList) arrayListMain.get(0)).size();
		searchFlag = false;
		tempArrayList = null;
		arrayListResult = new ArrayList();

		// The result follows the order of arrayListSearch, and the first main row with the key
		// wins. Matched rows are the main instances themselves, so a key repeated in the search
		// list puts the same row object in twice.
		for (i = 0; i < arrayListSearch.size(); i++) {
			tempArrayList = (ArrayList) arrayListSearch.get(i);
			targetValue = (String) tempArrayList.get(searchKeyColumn - 1);

			for (j = 0; j < arrayListMain.size(); j++) {
				searchFlag = false;
				arrayListMainRecord = (ArrayList) arrayListMain.get(j);

				if (targetValue.equals(arrayListMainRecord
						.get(mainKeyColumn - 1))) {
					arrayListResult.add(arrayListMainRecord);
					searchFlag = true;
					break;
				}
			}

			// When there is not the value in the main array, add a row with
			// the key and fill the rest with "".
			if (!searchFlag) {
				// An unmatched key is placed at position 0 whatever mainKeyColumn is. It is padded
				// to the width of the first main row.
				arrayListResult.add(new ArrayList());
				arrayListSearchRecord = (ArrayList) arrayListResult
						.get(arrayListResult.size() - 1);

				arrayListSearchRecord.add(targetValue);

				for (int m = 0; m < arrayInsideSize - 1; m++) {
					arrayListSearchRecord.add("");
				}

				tempArrayList = null;
				arrayListSearchRecord = null;
			}
		}

		tempArrayList = null;
		arrayListSearchRecord = null;

		return arrayListResult;
	}

	/**
	 * @see matchArrayList
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList matchListOnRow(ArrayList targetList, int columnNo,
			String[] matchString) throws Exception {
		// The criteria become one-column rows, so the result follows the order of matchString and
		// has one row per criterion.
		return matchArrayList(targetList, columnNo, putArrayToList(matchString),
				1);
	}

	/** Match the list on row and then swap rows and columns. */
	@SuppressWarnings("unchecked")
	private static ArrayList matchListOnColumn(ArrayList targetList,
			int columnNo, String[] matchString) throws Exception {
		ArrayList rowList = matchListOnRow(targetList, columnNo, matchString);
		// Transposing turns each matched row into a column.
		rowList = arrangeArrayList(rowList, 1);
		return rowList;
	}

	/**
	 * Compact a two coordinate list by two axis. Match the list by the two axis dimension. 
	 * And only could match a linked list. 
	 * 
	 * @param coordinateList
	 *            the coordinate list which contains the value
	 * @param xCriteria
	 *            the row match criteria
	 * @param xKeyColumnNo
	 *            the row column
	 * @param yCriteria
	 *            the column match criteria
	 * @param yKeyColumnNo
	 *            the query column field of the column group match
	 * @return matched coordinate list
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList matchArrayListOnXY(ArrayList coordinateList,
			String[] xCriteria, int xKeyColumnNo, String[] yCriteria,
			int yKeyColumnNo) throws Exception {
		// groupArrayList removes the x key column from every row of coordinateList, so the
		// caller's rows are changed. Example with xKeyColumnNo 1 and yKeyColumnNo 2: rows [a,p,5],
		// [a,q,7], [b,p,2] with xCriteria {a,b} and yCriteria {p,q} give [[5,7],[2,""]].
		if (coordinateList == null || coordinateList.size() == 0) {
			return coordinateList;
		}

		// match x criteria and struct group
		ArrayList xList = groupArrayList(coordinateList, xKeyColumnNo);
		// Grouped entries are [xValue, rows]. Matching on column 1 orders them by xCriteria, and
		// an x value without rows becomes [xValue, ""] because the blank width comes from the
		// first grouped entry.
		xList = matchListOnRow(xList, 1, xCriteria);
		// From here each entry is either the list of rows for one x value or the "" placeholder of
		// an unmatched x value. The class check below tells the two apart.
		xList = removeArrayListLevel(xList);

		// match y criteria
		ArrayList result = new ArrayList();
		for (int i = 0; i < xList.size(); i++) {
			if (xList.get(i).getClass().getName().equalsIgnoreCase(
					"JAVA.UTIL.ARRAYLIST")) {
				// The x column was removed by the grouping, so the y key now sits one column
				// further left. yKeyColumnNo - 1 points at it only when the x key column comes
				// before the y key column.
				ArrayList yList = matchListOnRow((ArrayList) xList.get(i),
						yKeyColumnNo - 1, yCriteria);
				// Removing the y key leaves one value per row, and flattening then yields one
				// value per y criterion. Each x/y pair must therefore carry exactly one value
				// column, or the values stop lining up with yCriteria.
				yList = deleteColumn(yList, String.valueOf(yKeyColumnNo - 1));
				yList = arrangeArrayList(yList, 2);
				yList = (ArrayList) yList.get(0);
				result.add(yList);
			} else {
				// An x value without data still gets a row of blanks, one per y criterion, so
				// result rows keep lining up with xCriteria.
				ArrayList list = new ArrayList();
				for (int j = 0; j < yCriteria.length; j++) {
					list.add("");
				}
				result.add(list);
			}

		}

		return result;
	}

	/**
	 * Change the string array to arraylist. Each string in the string array
	 * will form an new element in the new ArrayList.
	 * 
	 * @param stringArray
	 *            input string array
	 * @retrun new ArrayList
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList putArrayToList(String[] stringArray) {
		ArrayList outputList = new ArrayList();

		// stringArray must not be null. Null elements are kept as one-cell rows.
		for (int i = 0; i < stringArray.length; i++) {
			ArrayList newArray = new ArrayList();
			newArray.add(stringArray[i]);
			outputList.add(newArray);
		}

		return outputList;
	}

	/**
	 * Transfer the array to String format. It will add "\n" in every row.
	 * target ArrayList
	 * @return 
	 */
	public static String getArrayString(ArrayList targetList) {
		StringBuffer content = new StringBuffer(1000);
		for (int i = 0; i < targetList.size(); i++) {
			// StringBuffer.append(Object) writes "null" for a null element. Nested lists print
			// through their toString.
			content.append(targetList.get(i)).append("\n");
		}
		return content.toString();
	}

	/**
	 * Extract a column as a string separated by "|", before
	 * use it, please makeSure the data type of target List is A list filled in
	 * list or non-list, but should only contain Strings or empty.
	 * 
	 * @param targetList
	 *            the data source ArrayList.
	 * @param columnNo
	 *            columnNum of the data. 1-based.
	 * @return the string which is extracted from the data source.
	 */
	@SuppressWarnings("unchecked")
	public static String fetchSetColumn(ArrayList targetList, int columnNo) {
		if (targetList == null || targetList.size() == 0)
			return "";

		StringBuffer returnContent = new StringBuffer("");

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i) == null) {
				continue;
			}

			ArrayList arrayTableRow = (ArrayList) targetList.get(i);

			// A cell at columnNo must not be null, because getClass is called on it. Non-String
			// cells are skipped. A "|" inside a value cannot be told from the separator later.
			// Example: [[a],[b]] with column 1 gives "a|b".
			if (arrayTableRow.size() > 0
					&& arrayTableRow.get(columnNo - 1).getClass().getName()
							.equals("java.lang.String")) {
				returnContent
						.append("|" + (String) arrayTableRow.get(columnNo - 1));
			}
		}

		// 去掉开头的"|"
		if (returnContent.indexOf("|") > -1) {
			return returnContent.toString().substring(1);
		} else {
			return returnContent.toString();
		}
	}

	/**
	 * Parse the string which is formed by "|"(by fetchSetColumn method).
	 * 
	 * @param text
	 *            source text.
	 * @param plastControl
	 *            which could be '"' or '"\''"
	 */
	public static String decodeWithSeparator(String text, String plastControl) {
		// 把"AA|CC"==>
		// "'AA','CC'"
		String[] targetArray = StringUtil.split(text, "|");
		StringBuffer returnContent = new StringBuffer("");

		for (int i = 0; i < targetArray.length; i++) {
			// With control "'" and text "AA|CC" the buffer holds "','AA','CC".
			returnContent.append(plastControl + "," + plastControl
					+ targetArray[i]);
		}

		if (returnContent.indexOf(plastControl) > -1) {
			// This removes the leading control and comma and adds the closing control:
			// "','AA','CC" becomes "'AA','CC'".
			return returnContent.toString().substring(plastControl.length() + 1)
					+ plastControl;
		} else {
			return returnContent.toString();
		}
	}

	/**
	 * Partition the ArrayList horizontally.
	 * 
	 * @param targetList
	 *            partition targetList
	 * @param column_Interval
	 *            column interval.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList apartArrayList(ArrayList targetList,
			String column_Interval) throws Exception {
		if (targetList == null) {
			return targetList;
		}

		// Intervals are block widths: with five columns and "2,3", columns 1-2 of every row come
		// first, then columns 3-5 of every row are appended below as further rows.
		int[] column_IntervalList = StringUtil.parseStrArray2Int(StringUtil
				.split(column_Interval, ","));
		int x_Axis = StringUtil.getMaxFromIntArray(column_IntervalList);
		int indexStart = 1;

		// prepare the first return value
		ArrayList result = gainPartialList(targetList, 1,
				column_IntervalList[0]);
		indexStart = column_IntervalList[0];
		for (int i = 0; i < column_IntervalList.length - 1; i++) {
			result = appendArrayList(result, gainPartialList(targetList,
					indexStart + 1, column_IntervalList[i + 1] + indexStart));

			if (i < column_IntervalList.length - 1) {
				indexStart = indexStart
						+ column_IntervalList[i + 1];
			}
		}

		// The stacked blocks differ in width, so every row is padded with "" to x_Axis columns.
		return fullFillArrayList(result, x_Axis);
	}

	/**
	 * Partition function service of apartArrayList, striping the List
	 * horizontal.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList gainPartialList(ArrayList targetList,
			int startColumn, int endColunm) {
		int element_Num = targetList.size();
		int column_Num = ((ArrayList) targetList.get(0)).size();

		// endColunm is clamped to the first row's width. The range is 1-based and inclusive, and
		// targetList must not be empty.
		if (endColunm > column_Num) {
			endColunm = column_Num;
		}

		ArrayList returnList = new ArrayList();
		ArrayList temp_Column = new ArrayList();

		for (int i = 0; i < element_Num; i++) {
			temp_Column = new ArrayList();
			ArrayList tempList = ((ArrayList) targetList.get(i));

			for (int j = startColumn - 1; j < endColunm; j++) {
				temp_Column.add(tempList.get(j));
			}

			returnList.add(temp_Column);
		}

		temp_Column = null;
		return returnList;
	}

	/**
	 * Append a list, the listSecond is approaching the listFirst
	 * 
	 * @param listFirst
	 *            first list
	 * @param listSecond
	 *            appending list
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList appendArrayList(ArrayList listFirst,
			ArrayList listSecond) {
		// listFirst is changed in place, and the appended rows are shared with listSecond.
		for (int i = 0; i < listSecond.size(); i++) {
			listFirst.add(listSecond.get(i));
		}

		return listFirst;
	}

	/**
	 * Make up a matrix. Because sometimes the array is a irregular matrix,
	 * please make it regular. It will break the structure of the array. Also
	 * consume the more memory.
	 * 
	 * @param targetList
	 *            target ArrayList.
	 * @param column_Num
	 *            filled width.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList fullFillArrayList(ArrayList targetList,
			int column_Num) {
		int element_Size = 0;
		for (int i = 0; i < targetList.size(); i++) {
			element_Size = ((ArrayList) targetList.get(i)).size();

			// Rows already as wide as column_Num or wider are left as they are, since the loop
			// count is then zero or negative.
			for (int j = 0; j < column_Num - element_Size; j++) {
				((ArrayList) targetList.get(i)).add("");
			}
		}

		return targetList;
	}

	/**
	 * Get the value by providing the address string. (1-based)
	 * 
	 * @param targetList
	 *            It will recongize the element of the array as string format by toString() method.
	 * @param addressStr
	 *            the address of one coordinate. Format is 2,1, means the
	 *            address of {2,1}. 1-based
	 * @return the String value for the certain cell
	 */
	@SuppressWarnings("unchecked")
	public static String getUnitValue(ArrayList targetList, String addressStr) {
		String returnValue = "";

		int xAddressLength = targetList.size();
		int yAddressLength = ((ArrayList) targetList.get(0)).size();
		int[] valueSpace = StringUtil.parseStrArray2Int(StringUtil.split(
				addressStr, ","));

		// Both parts of the address must be at least 1. The bounds are checked against the first
		// row's width, and an address outside them returns "".
		if (xAddressLength >= valueSpace[0] && yAddressLength >= valueSpace[1]) {
			returnValue = ((ArrayList) targetList.get(valueSpace[0] - 1))
					.get(valueSpace[1] - 1).toString();
		}

		return returnValue;
	}

	/**
	 * Insert sum formula to the arrayList object.(for excel formula)
	 * 
	 * @param formulaTemplate
	 *            the formula. eg: SUM(C$CurrentRow:C$CurrentRow), the string
	 *            $CurrentRow will be replaced by the row number counted from
	 *            insertStartRow.
	 */
	@SuppressWarnings("unchecked")
	public static void insertArrayFormulaColumn(ArrayList targetArray,
			int insertStartRow, int insertStartColumn, String formulaTemplate) {
		if (targetArray == null || targetArray.size() == 0) {
			return;
		}

		String formula = "";

		for (int i = 0; i < targetArray.size(); i++) {
			// The formula is built before the null and empty check, so skipped rows still use up a
			// row number and numbers follow list positions. Example: template
			// SUM(C$CurrentRow:D$CurrentRow) with insertStartRow 2 gives SUM(C2:D2) for the first
			// row.
			formula = StringUtil.replace(formulaTemplate,
					"$CurrentRow", Integer.toString((i + insertStartRow)));

			// The set below overwrites the blank that extendsArrayList just inserted or appended,
			// so the formula ends up at column insertStartColumn and later cells shift right.
			ArrayList arrayRow = (ArrayList) targetArray.get(i);
			if (arrayRow == null || arrayRow.size() == 0) {
				continue;
			}
			// 先补足列
			extendsArrayList(arrayRow, insertStartColumn).set(
					insertStartColumn - 1, formula);
		}
	}

	// -----------------------orthogonal array process tool
	// ------------------------------//

	/**
	 * Get the string value from targetList which corresponding the address.
	 * 
	 * @param targetList
	 *            For improve the efficiency, please make sure all of the
	 *            element of the list is in string format, not null. Also be
	 *            sure that all of the element is belong to ArrayList class.
	 * @param cellAddressString
	 *            two dimensional string array. The first element means row, the
	 *            second one means the column(1-based).
	 * @return the string value
	 * @see java.util.ArrayList
	 */
	public static String getCellValue(ArrayList targetList,
			String[] cellAddressString) {
		String targetContent = "";
		int[] cellAddress = StringUtil.parseStrArray2Int(cellAddressString);
		// There is no bounds check, and the cell must be a String.
		targetContent = (String) ((ArrayList) targetList.get(cellAddress[0] - 1))
				.get(cellAddress[1] - 1);

		return targetContent;
	}

	/**
	 * Fetch the SQL result and return the List with ArrayList object (Multi
	 * dimension).
	 * 
	 * @param SQLString
	 *            SQL String
	 * @param conn
	 *            database connection
	 * 
	 * @return a new ArrayList, null String will be a "" String.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList genArrayListOnSQL(String SQLString,
			Connection conn) throws java.sql.SQLException {
		ArrayList returnList = new ArrayList();
		ResultSet returnSet = null;

		returnSet = conn.createStatement().executeQuery(SQLString);
		// The column count is read once, and SQL nulls become "" through getNotNullString.
		int arrayColumns = returnSet.getMetaData().getColumnCount();

		while (returnSet.next()) {
			ArrayList insideList = new ArrayList();

			// Every field will be sign to the array element.
			for (int i = 0; i < arrayColumns; i++) {
				insideList.add(StringUtil.getNotNullString(returnSet
						.getString(i + 1)));
			}
			returnList.add(insideList);
		}

		// Closing the statement also closes this ResultSet.
		returnSet.getStatement().close();
		if (returnSet != null) {
			returnSet = null;
		}

		return returnList;
	}

	/**
	 * Fetch the SQL Result and put it into the String[][] 2d.
	 * 
	 * @return a 2D String array
	 */
	public static String[][] genArray2OnSQL(String SQLString,
			Connection conn) throws Exception {
		ResultSet returnSet = null;

		// The scroll-insensitive type is required because getRowCount moves the cursor to the last
		// row and back to size the array before reading.
		returnSet = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY).executeQuery(SQLString);
		int arrayColumns = returnSet.getMetaData().getColumnCount();
		String[][] result2D = new String[getRowCount(returnSet)][arrayColumns];
		int j = 0;
		while (returnSet.next()) {
			for (int i = 0; i < arrayColumns; i++) {
				result2D[j][i] = StringUtil.getNotNullString(returnSet
						.getString(i + 1));
			}
			j++;
		}

		returnSet.getStatement().close();
		if (returnSet != null) {
			returnSet = null;
		}

		return result2D;
	}

	/**
	 * Gen one field format array on SQL.
	 */
	public static String[] genArrayOnSQL(String sql, Connection conn)
			throws Exception {
		ArrayList artArrayList = genArrayListOnSQL(sql, conn);

		String[] stringArray = null;

		if (artArrayList != null) {
			stringArray = new String[artArrayList.size()];

			for (int i = 0; i < artArrayList.size(); i++) {
				ArrayList insideArray = (ArrayList) artArrayList.get(i);
				String tempb = "";

				// Columns are joined with commas: a row [a,b] gives "a,b". A comma inside a value
				// cannot be told from the separator.
				for (int j = 0; j < insideArray.size(); j++) {
					tempb += "," + insideArray.get(j);
				}

				stringArray[i] = tempb.substring(1);
			}
		}

		return stringArray;
	}

	/**
	 * Create a table by the data in the arrayList. If cell templates are
	 * given, $n$ in a template is replaced by the value of column n.
	 * 
	 * @return table format string
	 */
	public static String genTableFromArrayList(ArrayList temp_Table,
			String Dynamic_Report_strHeadTitle, String[] report_TableHeadArray,
			String[] tableStyleArray, String columnCountList)
			throws SQLException {
		int row_Length = 0;
		String className = "";
		StringBuffer strTableBuffer = new StringBuffer("");
		strTableBuffer.append("<br><table id='mytable' cellspacing='0' width='100%'>");
		strTableBuffer.append("<caption id='caption'>" + Dynamic_Report_strHeadTitle
				+ "</caption><tr>");

		className = "";

		// build a head array length as a data source
		if (report_TableHeadArray != null) {
			for (int head_Col_index = 0; head_Col_index < report_TableHeadArray.length; head_Col_index++) {
				strTableBuffer.append("<th id='th' nowrap>"
						+ report_TableHeadArray[head_Col_index] + "</th>");
			}
		}

		strTableBuffer.append("</tr>");

		if (temp_Table.size() > 0) {
			String returnListElement = "";

			int[] colSums = null; // the statistics of the column.
			String[] countSection = null;

			// columnCountList holds 0-based, comma-separated indexes into each row. Each listed
			// cell must be "" or parse as an int.
			if (columnCountList !=null && !columnCountList.equals("")) {
				countSection = columnCountList
						.split(",");
				colSums = new int[countSection.length];
			}

			ArrayList arrayTableRow = null;

			for (int temprow_index = 0; temprow_index < temp_Table.size(); temprow_index++) {

				strTableBuffer.append("<tr>");
				arrayTableRow = (ArrayList) temp_Table.get(temprow_index);

				if (columnCountList !=null && !columnCountList.equals("")) {
					for (int i = 0; i < colSums.length; i++) {
						int colIndex = Integer.parseInt(countSection[i]);

						if ((String) arrayTableRow.get(colIndex) != null
								&& !((String) arrayTableRow.get(colIndex))
										.equals("")) {
							colSums[i] += Integer
									.parseInt((String) arrayTableRow
											.get(colIndex));
						}
					}
				}

				// the object recognize the style and assignment.
				if (temprow_index % 2 == 1) {
					className = "alt";
				} else {
					className = "";
				}

				if (tableStyleArray == null) {// the table style can be NULL.
					for (int tempIndex = 0; tempIndex < arrayTableRow.size(); tempIndex++) {

						if (tempIndex == 0) {
							strTableBuffer.append("<td id='td' class='" + className + "' nowrap>"
									+ escapeCell(arrayTableRow.get(tempIndex)) + "&nbsp;</td>");
						} else {
							strTableBuffer.append("<td id='td' class='" + className + "' nowrap>"
									+ escapeCell(arrayTableRow.get(tempIndex)) + "&nbsp;</td>");
						}
					}
				} else {
					for (int arrayIndex = 0; arrayIndex < tableStyleArray.length; arrayIndex++) {
						String sqlValue = "";

						returnListElement = tableStyleArray[arrayIndex];

						// In $n$, n is the 0-based column index. Values are escaped before
						// substitution.
						for (int tempIndex = 0; tempIndex < arrayTableRow.size(); tempIndex++) {
							sqlValue = escapeCell((String) arrayTableRow.get(tempIndex));
							returnListElement = StringUtil.replace(
									returnListElement, "$" + tempIndex + "$",
									sqlValue);
						}

						if (arrayIndex == 0) {
							strTableBuffer.append("<td id='td' class='" + className + "' nowrap>"
									+ returnListElement + "&nbsp;</td>");
						} else {
							strTableBuffer.append("<td id='td' class='" + className + "' nowrap>"
									+ returnListElement + "&nbsp;</td>");
						}
					}
				}

				strTableBuffer.append("</tr>");
			}

			// set the column sums.
			if (columnCountList !=null && !columnCountList.equals("")) {
				// make the free rows.
				strTableBuffer
						.append("<tr><td id='td' class='alt1' style='background-color:#EEEEEE' nowrap>合计</td>");

				// current label value.
				int fillingContent = 0;
				// arrayTableRow here is the last data row, so without templates its width sets the
				// number of total cells.
				int columnSize = 0;
				if (tableStyleArray == null) {
					columnSize = arrayTableRow.size();
				} else {
					columnSize = tableStyleArray.length;
				}

				// This starts at 1 because the first cell of the totals row is the label, so a sum
				// listed for column 0 is never shown.
				for (int arrayIndex = 1; arrayIndex < columnSize; arrayIndex++) {
					strTableBuffer
							.append("<td id='td' class='alt1' style='background-color:#EEEEEE' nowrap>");
					for (int k = 0; k < colSums.length; k++) {
						if (arrayIndex == Integer
								.parseInt(countSection[k])) {
							fillingContent = colSums[k];

							strTableBuffer.append("<font color=red>"
									+ fillingContent + "</font>");

							break;
						}
					}
					strTableBuffer.append("&nbsp;</td>");
				}
				strTableBuffer.append("</tr>");
			}
		}

		strTableBuffer.append("</table>");
		return strTableBuffer.toString();
	}

	/**
	 * Enable to display the resultList as the grouped table format. The
	 * groupList's construction is two dimension, the X axis will be shown on
	 * the left edge, the Y axis will be shown on the right upper side of the
	 * table.
	 * 
	 * @param groupList
	 *            the List which showes the groups. It should have three first
	 *            dimension elements, 0 will be the X axis and 1 is the Y axis,
	 *            the remain would be the value. A multi-dimensional content is
	 *            belongs to the same X and Y.
	 * @return A two dimension array, 0 is the table text,1 is the X axis
	 *         element array,2 is the sum of the X, 3 is the Y axis elements,4
	 *         is the sum of the Y.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList genGroupTableFromArrayList(ArrayList groupList,
			String tableTitle, String valueTemplate) throws Exception {
		ArrayList returnList = null;

		if (groupList.size() > 0) {
			returnList = new ArrayList();

			StringBuffer strBufferTemp = new StringBuffer("");
			// Index 0 of the result is this buffer itself. The table is appended to it afterwards,
			// and the caller reads the finished text through it.
			returnList.add(strBufferTemp);

			strBufferTemp
					.append("<br><table id='mytable' align='center' cellspacing='0' width='100%'>");
			strBufferTemp.append("<caption id='caption'>" + tableTitle + "</caption>");

			String[] Dynamic_Allocation_String;

			// create head
			Dynamic_Allocation_String = getArray(groupList, 0);
			String[] Dynamic_Table_DataOnes = getArray(groupList, 1);

			int temp_Sum_Sum = 0;
			int[] colSums = new int[Dynamic_Table_DataOnes.length];
			// initiate sum array.
			int[] rowSums = new int[Dynamic_Allocation_String.length];

			// set the returnList.
			returnList.add(Dynamic_Allocation_String);// 1
			// Result layout: 1 the X values, 2 the row sums, 3 the Y values, 4 the column sums.
			// The sum arrays are added before they are filled, so the caller sees the totals
			// through these same instances.
			returnList.add(rowSums);// 2
			returnList.add(Dynamic_Table_DataOnes); // 3
			returnList.add(colSums); // 4

			// the data object of statastic
			ArrayList Dynamic_Data_Strings = matchArrayListOnXY(groupList,
					Dynamic_Allocation_String, 1, Dynamic_Table_DataOnes, 2);

			strBufferTemp.append("<tr>");
			strBufferTemp.append("<th id='th1'>&nbsp;</th>");
			// create horizontal
			for (int k = 0; k < Dynamic_Table_DataOnes.length; k++) {
				strBufferTemp.append("<th id='th' nowrap>" + escapeCell(Dynamic_Table_DataOnes[k])
						+ "</th>");
			}
			strBufferTemp.append("<th id='th'>合计</th>");
			strBufferTemp.append("</tr>");

			for (int m = 0; m < Dynamic_Data_Strings.size(); m++) {
				strBufferTemp.append("<tr>");
				strBufferTemp.append("<td id='td1' nowrap>" + escapeCell(Dynamic_Allocation_String[m])
						+ "&nbsp;</td>");

				ArrayList tempRowList = (ArrayList) Dynamic_Data_Strings
						.get(m);
				String strVaule = "";

				for (int n = 0; n < colSums.length; n++) {
					// Each row from matchArrayListOnXY holds one value per Y value, in
					// Dynamic_Table_DataOnes order, with "" where the pair has no value.
					strVaule = (String) tempRowList.get(n);

					// $Y$ is the row index and $X$ the column index in the table.
					if (valueTemplate != null && !valueTemplate.equals("")) {
						String cellText = StringUtil.replace(StringUtil.replace(
								StringUtil.replace(valueTemplate, "$Value$",
										escapeCell(strVaule)), "$Y$", m + ""), "$X$", n
								+ "");
						strBufferTemp.append("<td id='td' class='alt'>" + cellText
								+ "&nbsp;</td>");
					} else {// default
						strBufferTemp.append("<td id='td' class='alt'>" + escapeCell(strVaule)
								+ "&nbsp;</td>");
					}

					// Blank cells are written but not summed. Any other value must parse as an
					// int, or NumberFormatException aborts the whole table.
					if (strVaule.equals("")) {
						continue;
					}
					// count the sum number
					colSums[n] += Integer.parseInt(strVaule);
					rowSums[m] += Integer.parseInt(strVaule);
				}

				strBufferTemp.append("<td id='td2'>" + rowSums[m] + "</td>");
				strBufferTemp.append("</tr>");
			}

			// output the column sum array
			strBufferTemp
					.append("<tr><td id='td1' class='alt1' style='background-color:#EEEEEE'>合计</td>");

			for (int k = 0; k < colSums.length; k++) {
				temp_Sum_Sum = temp_Sum_Sum + colSums[k];

				strBufferTemp.append("<td id='td2'>" + colSums[k] + "</td>");
			}

			strBufferTemp.append("<td id='td2'>" + temp_Sum_Sum + "</td>");
			strBufferTemp.append("</table>");
		}

		return returnList;
	}

	/**
	 * Create a table by the data in the arrayList.
	 * 
	 * @param temp_Table
	 *            ArrayList data source
	 * @param Dynamic_Report_strHeadTitle
	 *            Table Title
	 * @param tableStyleArray
	 *            Table content format template. $X$ will be replaced by X ,
	 *            and $Y$ will be replaced by Y, such as $0$ will be replaced
	 *            by the value of the first column.
	 * @param report_TableHeadArray
	 *            Table column headers
	 * @param report_RowHeadArray
	 *            Table row headers
	 * @param columnCountList
	 *            the column which will do the statistics. '*' means all columns.
	 * @param rowCountList
	 *            the row which will do the statistics. '*' means to do the
	 *            whole statistics.
	 * @return Table format string
	 */
	public static String genTableFromArrayList(ArrayList temp_Table,
			String Dynamic_Report_strHeadTitle, String[] tableStyleArray,
			String[] report_TableHeadArray, String[] report_RowHeadArray,
			String columnCountList, String rowCountList) throws SQLException {
		ArrayList arrayTableRow = null;
		String returnListElement = "";
		String className = "";
		String sqlValue = "";
		int tableColumnLength = 0;
		int arrayIndex = 0;
		int tempIndex = 0;
		int[] colElementSums = null;
		int[] rowElementSums = null;
		String head_Col_index = "";
		String tableRowIndex = "";

		StringBuffer strTableBuffer = new StringBuffer("");

		strTableBuffer.append("<br><table id='mytable' align='center' cellspacing='0' width='100%'>");
		strTableBuffer.append("<caption id='caption'>" + Dynamic_Report_strHeadTitle
				+ "</caption><tr>");

		if (temp_Table.size() > 0) {
			arrayTableRow = (ArrayList) temp_Table.get(0);

			// current statistics status
			String[] countArray = null; // default statistical array.
			String[] countRowArray = null; // Line statistics.
			colElementSums = null; // column statistics.
			rowElementSums = null; // row statistics.

			// build column array statistics holder
			if (columnCountList !=null && !columnCountList.equals("")) {
				// all the column will be statastic
				if (columnCountList.equals("*")) {
					// With "*" every column is summed by position, sized by the first row's width.
					colElementSums = new int[arrayTableRow.size()]; // initiate
				} else {
					countArray = columnCountList
							.split(",");
					colElementSums = new int[countArray.length];
				}
			}

			// build row array statistics holder
			if (rowCountList!=null && !rowCountList.equals("")) {
				// all the column will be statastic
				if (rowCountList.equals("*")) {
					rowElementSums = new int[temp_Table.size()]; // initiate
				} else {
					countRowArray = rowCountList.split(",");
					rowElementSums = new int[countRowArray.length];
				}
			}

			// build a head array length as a data source
			if (report_TableHeadArray != null) {
				for (arrayIndex = 0; arrayIndex < report_TableHeadArray.length; arrayIndex++) {

					if (arrayIndex == 0) {
						strTableBuffer.append("<th id='th1' nowrap>"
								+ report_TableHeadArray[arrayIndex] + "</th>");
					} else {
						strTableBuffer.append("<th id='th' nowrap>"
								+ report_TableHeadArray[arrayIndex] + "</th>");
					}
				}
			}
			strTableBuffer.append("</tr>");

			// set value and output the string.
			for (int temprow_index = 0; temprow_index < temp_Table.size(); temprow_index++) {
				strTableBuffer.append("<tr>");
				arrayTableRow = (ArrayList) temp_Table.get(temprow_index);

				returnListElement = "";

				// 1.accept the certain columns statistics data form every row
				if (columnCountList!=null && !columnCountList.equals("")) {
					// assign to column holder.
					for (int ary_Index = 0; ary_Index < colElementSums.length; ary_Index++) {
						int colIndex = 0;

						// With "*" the position is the column, otherwise the 0-based index comes
						// from countArray.
						if (columnCountList.equals("*")) {
							sqlValue = (String) arrayTableRow.get(ary_Index);
						} else {
							colIndex = Integer.parseInt(countArray[ary_Index]);
							sqlValue = (String) arrayTableRow.get(colIndex);
						}

						if (sqlValue != null && !sqlValue.equals("")) {
							// count the searched number
							if (columnCountList.equals("*")) {
								colElementSums[ary_Index] += Integer
										.parseInt(sqlValue);
							} else {
								colElementSums[ary_Index] += Integer
										.parseInt(sqlValue);
							}
						}
					}
				}

				// 2.accept the certain rows statistics data form every column
				if (rowCountList!=null && rowCountList.equals("*")) {
					for (int ary_Index = 0; ary_Index < arrayTableRow.size(); ary_Index++) {

						sqlValue = (String) arrayTableRow.get(ary_Index);

						if (sqlValue != null && !sqlValue.equals("")) {
							// count the searched number
							rowElementSums[temprow_index] += Integer
									.parseInt(sqlValue);
						}
					}
				}

				// the object recognize the style and assignment.
				if (temprow_index % 2 == 1) {
					className = "alt";
				} else {
					className = "";
				}

				if (report_RowHeadArray != null) {

					// report_RowHeadArray needs at least one entry per row.
					strTableBuffer.append("<td id='td1' nowrap>"
							+ report_RowHeadArray[temprow_index] + "&nbsp;</td>");
				}

				if (tableStyleArray == null) {
					for (tempIndex = 0; tempIndex < arrayTableRow.size(); tempIndex++) {

						if (tempIndex == 0) {
							strTableBuffer.append("<td id='td1' class='" + className + "' nowrap>"
									+ escapeCell(arrayTableRow.get(tempIndex)) + "&nbsp;</td>");
						} else {
							strTableBuffer.append("<td id='td' class='" + className + "' nowrap>"
									+ escapeCell(arrayTableRow.get(tempIndex)) + "&nbsp;</td>");
						}
					}
				} else {
					for (arrayIndex = 0; arrayIndex < tableStyleArray.length; arrayIndex++) {
						returnListElement = tableStyleArray[arrayIndex];

						for (tempIndex = 0; tempIndex < arrayTableRow.size(); tempIndex++) {
							sqlValue = (String) arrayTableRow.get(tempIndex);

							// $X$:Column index
							// $Y$:Row index in the table.
							returnListElement = StringUtil.replace(
									returnListElement, "$" + tempIndex + "$",
									escapeCell(sqlValue));

							// $Y$ becomes the row index and $X$ the template index.
							returnListElement = StringUtil.replace(
									returnListElement, "$Y$", temprow_index
											+ "");
							returnListElement = StringUtil.replace(
									returnListElement, "$X$", arrayIndex + "");
						}

						if (arrayIndex == 0) {
							strTableBuffer.append("<td id='td' class='" + className + "' nowrap>"
									+ returnListElement
									+ "&nbsp;</td>");
						} else {
							strTableBuffer.append("<td id='td' class='" + className + "' nowrap>"
									+ returnListElement
									+ "&nbsp;</td>");
						}
					}
				}

				// set row stastic
				if (rowCountList!=null && rowCountList.equals("*")) {
					// A per-row total cell is written only when rowCountList is "*".
					strTableBuffer.append("<td id='td' style='background-color:#EEEEEE' nowrap>"
							+ rowElementSums[temprow_index] + "</td>");
				}

				strTableBuffer.append("</tr>");
			}

			// set the column sums.
			if (columnCountList!=null && !columnCountList.equals("")) {

				strTableBuffer.append("<tr><td id='td1' class='alt1' style='background-color:#EEEEEE' nowrap>合计</td>");

				// get the column size.
				if (tableStyleArray == null) {
					tableColumnLength = arrayTableRow.size();
				} else {
					tableColumnLength = tableStyleArray.length;
				}

				// current label value.
				int fillingContent = 0;
				// The label cell comes first, then one cell per column. A column shows a sum only
				// when it is listed, or for every column with "*".
				for (tempIndex = 0; tempIndex < tableColumnLength; tempIndex++) {
					strTableBuffer.append("<td id='td' class='alt1' style='background-color:#EEEEEE' nowrap>");
					for (arrayIndex = 0; arrayIndex < colElementSums.length; arrayIndex++) {
						if (columnCountList.equals("*")) {
							fillingContent = colElementSums[tempIndex];
							strTableBuffer.append(fillingContent);
							break;
						} else if (tempIndex == Integer
								.parseInt(countArray[arrayIndex])) {
							fillingContent = colElementSums[arrayIndex];
							strTableBuffer.append(fillingContent);
							break;
						}
					}

					strTableBuffer.append("&nbsp;</td>");
				}

				// set the total value of all column sums.
				fillingContent = 0;

				// The grand total is the sum of all the column sums.
				for (tempIndex = 0; tempIndex < colElementSums.length; tempIndex++) {
					fillingContent = fillingContent
							+ colElementSums[tempIndex];
				}

				strTableBuffer.append("<td id='td' class='alt1' style='background-color:#EEEEEE' nowrap>"
						+ fillingContent + "</td>");

				strTableBuffer.append("</tr>");
			}
		}

		strTableBuffer.append("</table>");

		return strTableBuffer.toString();
	}

	/**
	 * Create a table by a style template. The table style should not be None.
	 * If there are defined titles, the table will automatically add a table
	 * title. Please be noticed that if the data does not exist, the table would
	 * not generate in case the tableTitle is exist.
	 * 
	 * @param temp_Table
	 *            ArrayList data source
	 * @param tableTitle
	 *            Table Title. It would be null.
	 * @param tableStyleArray
	 *            Table content format template. $0$ will be replaced by the
	 *            value of the first column, $1$ by the second and so on.
	 * @return table format string or an empty string.
	 */
	public static String genTableFromArrayList(ArrayList temp_Table,
			String tableTitle, String tableStyleArray) throws SQLException {

		StringBuffer strTableBuffer = new StringBuffer("");
		// An empty list gives "" with no caption. Otherwise each row becomes one cell holding its
		// filled template.
		if (temp_Table.size() > 0) {
			ArrayList arrayTableRow = null;

			strTableBuffer.append("<table id='mytable' cellspacing='0' width='100%'>");
			strTableBuffer.append("<caption id='caption'>" + tableTitle + "</caption>");

			for (int temprow_index = 0; temprow_index < temp_Table.size(); temprow_index++) {
				String sqlValue = "";

				strTableBuffer.append("<tr>");
				strTableBuffer.append("<td>");
				String returnListElement = tableStyleArray;

				arrayTableRow = (ArrayList) temp_Table.get(temprow_index);
				for (int tempIndex = 0; tempIndex < arrayTableRow.size(); tempIndex++) {

					sqlValue = (String) arrayTableRow.get(tempIndex);
					returnListElement = StringUtil.replace(
							returnListElement, "$" + tempIndex + "$", escapeCell(sqlValue));
				}

				strTableBuffer.append(returnListElement);
				strTableBuffer.append("</td>");
				strTableBuffer.append("</tr>");
			}

			strTableBuffer.append("</table>");
		}

		return strTableBuffer.toString();
	}

	public static String getHtmlTable(Connection conn, String sql,
			String[] lrsHeadTitle, int pn, int row2Page) throws Exception {
		// The scroll-insensitive type is required because getRowCount moves the cursor.
		Statement lrsStm = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		ResultSet lrs = lrsStm.executeQuery(sql);
		String retStr = getHtmlTable(lrs, lrsHeadTitle, pn, row2Page);
		lrs.close();
		return retStr;
	}

	public static String getHtmlTable(ResultSet lrs, String[] lrsHeadTitle,
			int pn, int row2Page) throws Exception {
		StringBuffer sb = new StringBuffer("");
		int iRowCount = getRowCount(lrs);
		int page = 1;
		if (row2Page != 0) {
			if (iRowCount % row2Page == 0)
				page = iRowCount / row2Page;
			else
				page = iRowCount / row2Page + 1;
		}

		sb.append("<table border=0 cellpadding=0 cellspacing=0 style='border-collapse:collapse;table-layout:fixed;'>");

		if (lrsHeadTitle == null) {
			sb.append("<tr>");
			for (int i = 0; i < lrs.getMetaData().getColumnCount(); i++) {
				sb.append("<th class=eT>"
						+ lrs.getMetaData().getColumnName(i + 1) + "</th>");
			}
			sb.append("</tr>");
		} else {
			for (int i = 0; i < lrsHeadTitle.length; i++) {
				sb.append("<th class=eT>" + lrsHeadTitle[i] + "</th>");
			}
		}

		int nRow = 0;
		// pn is 1-based. With pn 2 and row2Page 10 only rows 11-20 are written. A row2Page below 1
		// writes every row.
		while (lrs.next()) {
			nRow++;
			if (row2Page >= 1)
				if (nRow <= (pn - 1) * row2Page)
					continue;
			if (row2Page >= 1)
				if (nRow > (pn * row2Page))
					break;

			sb.append("<tr>");
			for (int i = 0; i < lrs.getMetaData().getColumnCount(); i++) {
				sb.append("<td class=eR>"
						+ StringUtil.escapeXml(StringUtil.getNotNullString(lrs.getString(i + 1)))
						+ "</td>");
			}
			sb.append("</tr>");
		}
		sb.append("</table>");
		// This closes the statement of the passed result set, so the caller's result set is
		// finished after this call.
		lrs.getStatement().close();
		return sb.toString();
	}

	public static String getDataSource(Connection conn, String sql,
			String id, String itemAttribute, int pn, int row2Page)
			throws Exception {
		Statement lrsStm = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		ResultSet lrs = lrsStm.executeQuery(sql);
		return getDataSource(lrs, id, itemAttribute, pn, row2Page);

	}

	public static String getDataSource(Connection conn, String sourceType,
			String sqlOrCodeNo, String id, String itemAttribute, int pn,
			int row2Page) throws Exception {
		String sql = "";
		// "Code" builds the query from the code number, and "SQL" passes the text through.
		if (sourceType.equals("Code"))
			// quotes are doubled so the value stays inside the SQL literal
			sql = "SELECT Value,Name FROM SY_CODE_ITEM WHERE CODENO='"
					+ String.valueOf(sqlOrCodeNo).replace("'", "''")
					+ "' AND Status='1' ORDER BY SortNo,Value";
		else if (sourceType.equals("SQL"))
			sql = sqlOrCodeNo;

		return getDataSource(conn, sql, id, itemAttribute, pn, row2Page);
	}

	public static String getDataSource(ResultSet lrs, String id,
			String itemAttribute, int pn, int row2Page) throws Exception {
		String sAttribute = "";
		StringBuffer sb = new StringBuffer("");
		if (itemAttribute != null && !itemAttribute.equals(""))
			sAttribute = itemAttribute;
		else {
			// Without itemAttribute the field names are the uppercase column names joined by "|".
			for (int i = 1; i <= lrs.getMetaData().getColumnCount(); i++)
				sAttribute += "|" + lrs.getMetaData().getColumnName(i).toUpperCase();
			sAttribute = sAttribute.substring(1);
		}

		int iRowCount = getRowCount(lrs);
		int page = 1;
		// The page count rounds up: 25 rows at 10 per page gives 3. With row2Page 0 it stays 1.
		if (row2Page != 0) {
			if (iRowCount % row2Page == 0)
				page = iRowCount / row2Page;
			else
				page = iRowCount / row2Page + 1;
		}

		// The output starts with "pages|rows|" before the XML, for example "3|25|".
		sb.append(page
				+ "|"
				+ iRowCount
				+ "|<rsc:datasource id=\""
				+ id
				+ "\">");
		sb.append("<rsc:datasourcestructure FieldNames="
				+ "\"" + sAttribute + "\" "
				+ "keys=\"ID\"></rsc:datasourcestructure>");
		sb.append("<rsc:data>");

		int nRow = 0;
		while (lrs.next()) {
			nRow++;
			if (row2Page >= 1)
				if (nRow <= (pn - 1) * row2Page)
					continue;
			if (row2Page >= 1)
				if (nRow > (pn * row2Page))
					break;

			// The query must return an ID column. xid is the row position in the whole result, not
			// within the page.
			sb.append("<rsc:e xk=\""
					+ StringUtil.escapeXml(lrs.getString("ID")) + "\" xid=\"" + nRow
					+ "\"");

			for (int i = 0; i < lrs.getMetaData().getColumnCount(); i++) {
				sb.append(" "
						+ CommonUtil.parseIntToColumn(i + 1)
						+ "=\""
						+ StringUtil
								.escapeXml(StringUtil.getNotNullString(lrs
										.getString(i + 1))) + "\"");
			}
			sb.append("></rsc:e>");
		}
		lrs.getStatement().close();

		sb.append("</rsc:data>");
		sb.append("</rsc:datasource>");
		return sb.toString();
	}

	/** Encodes a cell value as HTML text; null stays null. */
	private static String escapeCell(Object value) {
		return value == null ? null : StringUtil.escapeXml(value.toString());
	}

	public static int getRowCount(ResultSet lrs) throws Exception {
		// This needs a scrollable result set. getRow returns 0 when the cursor is before the first
		// or after the last row, and both cases are restored to before first. An empty result
		// gives 0.
		int rowIndex = lrs.getRow();
		lrs.last();
		int iRowCount = lrs.getRow();
		if (rowIndex <= 0)
			lrs.beforeFirst();
		else
			lrs.absolute(rowIndex);
		return iRowCount;
	}

	public static ArrayList getItemArray(String ItemNo, String ItemName,
			String ItemType, String sValue, String sDispFormat,
			String sValueStyle) throws Exception {
		// The cell order is fixed, because readers index these rows by position.
		ArrayList tempArray = new ArrayList();
		tempArray.add(ItemNo);
		tempArray.add(ItemName);
		tempArray.add(ItemType);
		tempArray.add(sValue);
		tempArray.add(sDispFormat);
		tempArray.add(sValueStyle);

		return tempArray;
	}

	public static ArrayList getItemArray(String ItemNo, String ItemName,
			String ItemType, String sValue, String sDispFormat,
			String sValueStyle, String relative_ItemNos) throws Exception {
		ArrayList tempArray = new ArrayList();
		tempArray.add(ItemNo);
		tempArray.add(ItemName);
		tempArray.add(ItemType);
		tempArray.add(sValue);
		tempArray.add(sDispFormat);
		tempArray.add(sValueStyle);
		tempArray.add(relative_ItemNos);

		return tempArray;
	}
}
