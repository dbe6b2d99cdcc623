package com.lanrobex.sdk;

import olivejavax.oliveannotation.Nullable;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicClassMembers;

/**
 * <p>
 * 分页视图 控制器
 * </p>
 */

@Keep
@KeepPublicClassMemberNames
@KeepPublicClassMembers
public interface PageViewController {

	/**
	 * <p>页面切换时会被调用</p>
	 */
	@Keep
	@KeepPublicClassMemberNames
	@KeepPublicClassMembers
	public interface PageChangedListener {
		/**
		 * Page indices start at 0, as in getCurrentPage and gotoPage. The callback may throw
		 * Exception, so whoever calls it must catch that.
		 */
		public void onPageChanged(int page) throws Exception;// page从0开始
	}

	/**
	 * 设置页面点击监听器
	 * @param listener
	 */
	public void setPageClickListener(DocumentViewController.PageClickListener listener);
	
	/**
	 * 设置一个PageChangedListener
	 * @param l
	 * @return 之前设置的PageChangedListener
	 */
	public @Nullable PageChangedListener setPageChangedListener(@Nullable PageChangedListener l);

	/**
	 * 
	 * @return 当前所在页索引，从0开始
	 */
	public int getCurrentPage();

	/**
	 * 滚到指定索引的页。
	 * @param index
	 * @return true 成功
	 */
	public boolean gotoPage(int index);

	/**
	 * 滚到下一页
	 * @return true 成功
	 */
	public boolean nextPage();

	/**
	 * 滚到上一页
	 * @return true 成功
	 */
	public boolean prevPage();

	/**
	 * 
	 * @return 总页数
	 */
	public int getPageCount();

}
