package com.garbetec;

public final class R 
{
	public static final class drawable 
	{
		public static final int left=0x7f020005;
		public static final int icon_list_selector2=0x7f020025;
		public static final int right=0x7f020029;
	}
	
	public static final class layout 
	{
		public static final int text_activity=0x7f03000e;
	}
	
	public static final class xml 
	{
		public static final int preferences=0x7f040001;
	}
	
	public static final class string 
	{
		public static final int unzip_ok=0x7f070003;
		public static final int all_moved=0x7f070004;
		public static final int check=0x7f070012;
		public static final int uncheck=0x7f070013;
		public static final int app_name_full=0x7f07001c;
		public static final int extracting_complete=0x7f07001d;
		public static final int archiving_complete=0x7f07001e;
		public static final int all_deleted=0x7f070058;
		public static final int all_copied=0x7f07005c;
		public static final int compressing=0x7f0700b3;
		public static final int ungzipping=0x7f0700b4;
		public static final int extracting=0x7f0700b5;
		public static final int untarring=0x7f0700ba;
		public static final int packing=0x7f0700be;
	}
	
	public static final class id 
	{
		public static final int textView1=0x7f080043;
	}
	
}
