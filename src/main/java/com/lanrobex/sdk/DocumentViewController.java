/*
 * Defines the contract for a controller over a document content view. A caller starts a load with
 * a file path and a LoadListener, and can cancel it with stopLoading. It can then drive the view
 * in pixels through scroll queries and commands, zoom, and pinch-zoom toggling. Pages are rendered
 * for printing either onto a caller-supplied Canvas or into image files reported through a
 * PrintListener. Encryption checks read a stream or file. Scroll, click and scale events are
 * delivered to the single listener set for each, and their comments say the callbacks run on the
 * main thread.
 */
package com.lanrobex.sdk;

import android.content.Context;
import android.graphics.Canvas;

import com.lanrobex.sdk.beta.PrintListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 操作一个文档内容视图的接口对象。该接口可以加载各式文档。
 */
@Keep
@KeepPublicClassMemberNames
@KeepPublicClassMembers
public interface DocumentViewController {

	/**
	 * Holds option keys as string constants; fields of an interface are implicitly public static
	 * final, so implementations and callers can share them without an instance.
	 */
	@Keep
	@KeepPublicClassMemberNames
	@KeepPublicClassMembers
	public interface Options {

		/**
		 * The string is the key under which a default text encoding is passed, not an encoding
		 * name itself.
		 */
		@Keep
		String OPTIONS_DEFAULT_ENCODING = "OP_ENCODING";

		/**
		 * The string is the key under which a default scale is passed, not a scale value.
		 */
		@Keep
		String OPTIONS_DEFAULT_SCALE = "OP_SCALE";

	}

	/**
	 * 滚动监听器
	 */
	@Keep
	@KeepPublicClassMemberNames
	@KeepPublicClassMembers
	public interface PageScrollListener {
		/**
		 * 页面滚动发生, 该方法在主线程内执行
		 * 
		 * @param goForward
		 *            true 前进， false 后退
		 */
		public void onPageScolled(boolean goForward);
	}

	/**
	 * 页面被点击监听器
	 */
	@Keep
	@KeepPublicClassMemberNames
	@KeepPublicClassMembers
	public interface PageClickListener {
		/**
		 * 页面单击，该方法在主线程内执行
		 */
		public void onSingleClick();

		/**
		 * 页面双击，该方法在主线程内执行
		 */
		public void onDoubleClick();
	}

	/**
	 * 页面缩放监听器
	 */
	@Keep
	@KeepPublicClassMemberNames
	@KeepPublicClassMembers
	public interface PageScaleListener {
		/**
		 * 页面缩放发生，该方法在主线程内执行
		 */
		public void onPageScaleChanged();
	}

	/**
	 * <p>
	 * 装载指定路径的文档。
	 * </p>
	 * 
	 * @param filePath
	 *            文档文件路径
	 */
	public void loadFile(String filePath, LoadListener listener);

	/**
	 * 停止当前正在加载的文件
	 */
	public void stopLoading();

	/**
	 * 获取文档的最大的横向滚动范围
	 */
	public int getMaxScrollX();

	/**
	 * 获取文档的最大的纵向滚动范围
	 */
	public int getMaxScrollY();

	/**
	 * 设置像素滚动的位置，以像素为单位
	 * 
	 * @param isAnimate
	 *            是否需要动画
	 */
	public void scrollTo(int x, int y, boolean isAnimate);

	/**
	 * 滚动到当前文档的最顶部
	 */
	public void goToTop();

	/**
	 * 滚动到当前文档的最底部
	 */
	public void goToBottom();

	/**
	 * 放大文档
	 */
	public void zoomIn();

	/**
	 * 缩小文档
	 */
	public void zoomOut();

	/**
	 * 设置文档的背景色
	 */
	public void setBackgroundColor(int color);

	/**
	 * 打印页面的页面的个数
	 */
	public int getPrintPageCount();

	/**
	 * 获取打印页面的长宽比
	 * 
	 * @param pageIndex
	 *            页码
	 */
	public float getPrintPageAspectRatio(int pageIndex);

	/**
	 * 打印页面的具体内容
	 * 
	 * @param canvas
	 *            根据canvas画出来的内容是输出内容
	 */
	public void printPage(Canvas canvas, int pageIndex, int canvasWidth,
			int canvasHeight);

	/**
	 * 打印页面内容至图片
	 * 
	 * @throws IOException
	 */
	public void printPageAsImages(List<Integer> pageIndices, int width,
			int height, int dpi, boolean AuxiliaryLine,
			int DIRECTORY_DOCUMENTS, File outputFile, String fileName,
			PrintListener listener) throws IOException;

	/**
	 * 获取当前横向像素滚动位置
	 */
	public int getScrollX();

	/**
	 * 获取当前纵向像素滚动位置
	 */
	public int getScrollY();

	/**
	 * 设置页面滚动监听器
	 */
	public void setPageScrollListener(PageScrollListener listener);

	/**
	 * 设置页面点击监听器
	 */
	public void setPageClickListener(PageClickListener listener);

	/**
	 * 设置页面缩放监听器
	 */
	public void setPageScaleListener(PageScaleListener listener);

	/**
	 * 判断文档是否加密的, 并判断文件密码是否正确
	 * 
	 * @throws IOException
	 */
	public boolean checkEncrypted(InputStream fis, boolean isCheckPassword)
			throws IOException;

	/**
	 * 判断文档是否加密的, 并判断文件密码是否正确
	 * 
	 * @throws IOException
	 */
	public boolean checkEncrypted(InputStream fis, boolean isCheckPassword,
			Context context) throws IOException;

	/**
	 * Overload that checks a File directly, with no password-check flag or Context, unlike the two
	 * stream-based versions above.
	 */
	public boolean checkEncrypted(File file) throws IOException;

	/**
	 * Switches the pinch gesture on or off; zoomIn and zoomOut remain separate programmatic zoom
	 * calls.
	 */
	public void setPinchZoomEnabled(boolean varaible);

}
