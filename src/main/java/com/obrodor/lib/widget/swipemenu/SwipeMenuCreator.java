package com.obrodor.lib.widget.swipemenu;

/**
 * 右划菜单创建器
 */
public interface SwipeMenuCreator {
}
