package com.garbetec;

/**
 * runnable must be run on UI thread.
 * After packing files into archive , set title to default.
 */
class ResetTitleTask implements Runnable
{
    final PackZipTask owner;

	ResetTitleTask(PackZipTask realOwner)
	{
        owner = realOwner;
	}

	/**
	 * Same fixed title as SetDefaultTitleTask. Only a PackZipTask can own this task.
	 */
	public void run()
	{
        owner.view.mainView.setTitle("./sdcard/AndroZip");
	}
}
