/*
 * Holds one chart data series as a list of values indexed by the integer offset of x from m_minX.
 * It tracks the running Y bounds of values stored through setValue. It maps a double x back to a
 * stored value, a category label, or a colour. Colour lookup falls back to the series colour or to
 * a GridBase automatic colour when a point has no colour of its own or was never set. setDrawer
 * links a drawer and this series in both directions.
 */
package com.lanrobex.sdk.view.excel.chart;

import java.util.ArrayList;

public class FunctionBase {
	/**
	 * As a Java int this ARGB constant equals -1; it is the starting value of m_color.
	 */
	public static final int AUTO_COLOR = 0xFFFFFFFF;// -1

	protected FunctionDrawerBase m_drawer;
	protected double m_minX;
	protected double m_maxX;
	/**
	 * Index i holds the point at x = m_minX + i; getY and isXInD truncate the offset, while
	 * getCategory rounds it.
	 */
	protected ArrayList<FValue> m_values = new ArrayList<FValue>();
	protected int m_color = AUTO_COLOR;// 该折线颜色
	/**
	 * An entry of 0 means the point has no colour of its own and the getColor fallbacks apply.
	 */
	protected int[] m_colors = null;// 该折线中每个点的个性化颜色
	/**
	 * Running bounds of values passed to setValue; they stay 0 until the first such call, and
	 * values added by the constructor do not affect them.
	 */
	protected double m_maxY = 0, m_minY = 0;
	protected ArrayList<String> m_categories = null;// 每个点的类别
	protected boolean m_vSet = false;// 标识是否设置过chartItem的最大最小值

	String m_name;

	/**
	 * 默认填入5个已设置的值
	 */
	public FunctionBase() {
		// Seed data that createValuesArray later replaces wholesale.
		m_values.add(new FValue(1.0));
		m_values.add(new FValue(2.0));
		m_values.add(new FValue(3.0));
		m_values.add(new FValue(4.0));
		m_values.add(new FValue(5.0));
	}

	/**
	 * 设置该折线颜色
	 * 
	 * @param color
	 */
	public void setColor(int color) {
		m_color = color;
	}

	public void setName(String name) {
		if (name != null) {
			m_name = name;
		}
	}

	public void setRange(double x1, double x2) {
		m_minX = x1;
		m_maxX = x2;
	}

	/**
	 * A null drawer raises AssertionError; the current m_color is pushed to the drawer only here,
	 * so a later setColor changes this series but not the drawer.
	 */
	public void setDrawer(final FunctionDrawerBase drawer) {
		if (drawer == null) {
			throw new AssertionError();
		}
		m_drawer = drawer;
		m_drawer.setFunction(this);
		m_drawer.setColor(m_color);
	}

	/**
	 * 创建values数组
	 */
	protected void createValuesArray(int valuesNum) {
		// New entries come from the no-argument FValue constructor, so isXInD reports them as set
		// only if that constructor sets the flag.
		m_values = new ArrayList<FValue>();
		// 填值
		for (int i = 0; i < valuesNum; i++) {
			FValue value = new FValue();
			m_values.add(value);
		}
	}

	/**
	 * 创建categories数组
	 */
	protected void createCategoriesArray(int valuesNum) {
		// Pre-filling with nulls makes indices 0 to valuesNum-1 valid for setCategory, which only
		// replaces existing slots.
		m_categories = new ArrayList<String>();
		// 填值
		for (int i = 0; i < valuesNum; i++) {
			m_categories.add(null);
		}
	}

	/**
	 * 设置值
	 */
	protected void setValue(int i, double value) {
		// A negative index or one past the list size is ignored silently, and the Y bounds are
		// left untouched.
		if (i >= 0) {
			if (m_values != null && i < m_values.size()) {
				FValue fv = m_values.get(i);
				fv.Set(value);
				// The first value initialises both bounds; for example, setting 3, then -2, then 7
				// gives min -2 and max 7. Bounds only widen, so overwriting a value never shrinks
				// them.
				if (m_vSet) {
					if (value < m_minY) {
						m_minY = value;
					}
					if (value > m_maxY) {
						m_maxY = value;
					}
				} else {
					m_vSet = true;
					m_maxY = value;
					m_minY = value;
				}
			}
		}
	}

	protected void setCategory(int i, String text) {
		if (i >= 0) {
			if (m_categories != null && i < m_categories.size()) {
				String my = null;
				if (text != null) {
					my = new String(text);
				}
				m_categories.set(i, my);
			}
		}
	}

	public String getCategory(double d) {
		String cate = null;

		if (d >= m_minX && d <= m_maxX) {
			if (m_categories != null) {
				// Adding 0.5 before truncating rounds to the nearest slot. For example, with
				// m_minX 0, d = 1.6 gives index 2, while getY maps the same d to index 1.
				int index = (int) (0.5 + (d - m_minX));
				if (index < m_categories.size())
					cate = m_categories.get(index);
			}
		}

		return cate;
	}

	public double getY(double d) {
		if (d >= m_minX && d <= m_maxX) {
			if (m_values != null) {
				int index = (int) (d - m_minX);
				// An out-of-range x gives 0.0; an in-range slot returns its stored value even if
				// it was never set.
				if (index < m_values.size()) {
					FValue fv = m_values.get(index);
					return fv != null ? fv.value : 0.0;
				}
			}
		}

		return 0.0;
	}

	public int getColor() {
		return m_color;
	}

	/**
	 * Uses the per-point colour only when the point was set and its entry exists and is non-zero.
	 * For example, with m_colors {0, green}, m_minX 0 and both points set, d = 1 gives green and d
	 * = 0 gives m_color.
	 */
	public int getColor(double d) {
		int color;

		if (m_colors != null) {
			if (isXInD(d)) {
				int index = (int) (d - m_minX);
				if (index >= 0) {
					if (index < m_colors.length) {
						color = m_colors[index];
						if (color == 0) {
							// auto color
							color = m_color;
						}
					} else {
						// auto color
						color = m_color;
					}
				} else {
					// auto color
					color = m_color;
				}
			} else {
				// auto color
				color = m_color;
			}
		} else {
			// auto color
			color = m_color;
		}

		return color;
	}

	/**
	 * 获取该点的颜色
	 * 
	 * @param d
	 *            该点的index，从0开始,为double类型是因为x的取值为double类型
	 * @param grid
	 *            提供自动颜色的网格
	 * @return 颜色值
	 */
	public int getColor(double d, GridBase grid) {
		int color = 0;

		// Without a grid there is no automatic colour source, so 0 is returned.
		if (grid == null)
			return color;

		// Every fallback asks the grid for the colour at the truncated offset from m_minX, and
		// that offset is negative for x below m_minX.
		double ix = d - m_minX;
		if (m_colors != null) {
			if (isXInD(d)) {
				int index = (int) (d - m_minX);
				if (index >= 0) {
					if (index < m_colors.length) {
						color = m_colors[index];
						if (color == 0) {
							// auto color
							color = grid.getAutoColor((int) ix);
						}
					} else {
						// auto color
						color = grid.getAutoColor((int) ix);
					}
				} else {
					// auto color
					color = grid.getAutoColor((int) ix);
				}
			} else {
				// auto color
				color = grid.getAutoColor((int) ix);
			}
		} else {
			// auto color
			color = grid.getAutoColor((int) ix);
		}

		return color;
	}

	/**
	 * 判断该点是否被设过值
	 * 
	 * @param d
	 *            该点的index，从0开始,为double类型是因为x的取值为double类型
	 * @return 是否被设过
	 */
	public boolean isXInD(double d) {
		// True only when x lies within [m_minX, m_maxX], maps to an existing slot, and that FValue
		// has its set flag on.
		if (d >= m_minX && d <= m_maxX) {
			if (m_values != null) {
				int index = (int) (d - m_minX);
				if (index < m_values.size()) {
					FValue fv = m_values.get(index);
					return fv != null && fv.set;
				}
			}
		}

		return false;
	}

	public String getName() {
		return m_name;
	}

	public double minX() {
		return m_minX;
	}

	public double maxX() {
		return m_maxX;
	}

	public double minY() {
		return m_minY;
	}

	public double maxY() {
		return m_maxY;
	}

	public FunctionDrawerBase drawer() {
		return m_drawer;
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	public void init() {
	}
}
