/*
 * Keeps the ignore list and the check list in the app-private files ignorelist.dat and
 * checklist.dat using Java serialization, and answers membership questions on loaded lists. Loads
 * return null when the file is missing, unreadable or names an unknown class, so callers must
 * handle null. Saves report success as a boolean. Lookups compare package names only.
 */
package com.garbetec.tm.applist.model;

import android.content.Context;

import com.garbetec.tm.applist.AppRow;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ListStorage {
	
	/**
	 * Reads the whole list back as one object; any elements must still be AppEntry for the lookups
	 * below.
	 */
	@SuppressWarnings({ "unchecked", "resource" })
	public static ArrayList loadIgnoreList(Context ctx)
	{
    	ArrayList ignoreList = null;
    	FileInputStream file = null;
    	ObjectInputStream objectIn = null;
		try {
			file = ctx.openFileInput("ignorelist.dat");
			objectIn = new ObjectInputStream(file);
			ignoreList = (ArrayList)objectIn.readObject();
		}
		catch(FileNotFoundException fnf)
		{			
		}
		catch(IOException ioe)
		{			
		}
		catch (ClassNotFoundException e) {
		}
		finally {
			// The object stream holds nothing but the file, so closing the file is enough.
			try {
				if (file != null)
					file.close();
			} catch (IOException e) {
			}
		}
	  return ignoreList;
	}
	
	/**
	 * Replaces the whole file with the serialized list; true on success, false on any I/O failure.
	 * Every element must be serializable.
	 */
	public static boolean saveIgnoreList(ArrayList data, Context ctx)
	{
		FileOutputStream file = null;

		try {
			file = ctx.openFileOutput("ignorelist.dat", Context.MODE_PRIVATE);
			ObjectOutputStream objectOut = new ObjectOutputStream(file);
			objectOut.writeObject(data);
			if (file != null)
				file.close();
			objectOut.close();
			return true;
		} catch (FileNotFoundException e1) {
			return false;
		}
		catch(IOException ioe)
		{}
		return false;
	}
	
	/**
	 * Matches by packageName alone, so an entry with a different label or icon still counts as
	 * present; a null or empty list gives false.
	 */
	public static boolean containsEntry(ArrayList list, AppEntry item)
	{
    	if (list != null && list.size() > 0)
		{
    		int size = list.size();
    		for (int i=0; i < size; i++)
    		{
    			if (((AppEntry)list.get(i)).packageName.equals(item.packageName))
    				return true;
    		}
		}
    	
	return false;
	}
	
	/**
	 * True when a checked CheckItem's packageName equals the row's label, so the label must hold a
	 * package name to match; unchecked items with that name never match.
	 */
	public static boolean isChecked(ArrayList list, AppRow item)
	{
    	if (list != null && list.size() > 0)
		{
    		int size = list.size();
    		for (int i=0; i < size; i++)
    		{
    			if (((CheckItem)list.get(i)).checked)
        			if (((CheckItem)list.get(i)).packageName.equals(item.label))
        				return true;
    		}
		}
	return false;
	}
	
		
	/**
	 * Same contract as loadIgnoreList, but for checklist.dat, whose elements are CheckItem.
	 */
	public static ArrayList loadCheckList(Context ctx)
	{
    	ArrayList checkList = null;
    	FileInputStream file = null;
    	ObjectInputStream objectIn = null;
		try {
			file = ctx.openFileInput("checklist.dat");
			objectIn = new ObjectInputStream(file);
			checkList = (ArrayList)objectIn.readObject();
		}
		catch(FileNotFoundException fnf)
		{			
		}
		catch(IOException ioe)
		{	
		}
		catch (ClassNotFoundException e) {
		}
		finally {
			// The object stream holds nothing but the file, so closing the file is enough.
			try {
				if (file != null)
					file.close();
			} catch (IOException e) {
			}
		}
	  return checkList;  
	}
	
	public static boolean saveCheckList(ArrayList data,  Context ctx)
	{
		FileOutputStream file = null;
		// Drawables are not serializable, so icons are dropped before writing
		int size = data.size();
		// This clears icons on the caller's own items, so the in-memory list loses them as well;
		// data must not be null.
		for (int i=0; i < size; i++)
			((CheckItem)data.get(i)).icon = null;
		try {
			file = ctx.openFileOutput("checklist.dat", Context.MODE_PRIVATE);
			ObjectOutputStream objectOut = new ObjectOutputStream(file);
			objectOut.writeObject(data);
			if (file != null)
				file.close();
			objectOut.close();
			return true;
		} catch (FileNotFoundException e1) {
		}
		catch(IOException ioe)
		{}			
		return false;
	}
}
