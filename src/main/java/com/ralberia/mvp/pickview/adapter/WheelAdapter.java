package com.ralberia.mvp.pickview.adapter;

/**
 * Wheel adapter.
 */
public interface WheelAdapter<T> {

  /**
   * 获取item的数量
   *
   * @return the wheel view item count
   */
  int getItemsCount();

  /**
   * 获取item的string内容
   *
   * @param index item的index 被选中的值
   * @return 返回 item的内容
   */
  T getItem(int index);

  /**
   * 获取item的index
   *
   * @param target item的内容
   * @return item的内容index
   */
  int indexOf(T target);

}
