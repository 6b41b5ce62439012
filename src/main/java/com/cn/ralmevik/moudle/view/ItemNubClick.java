/*
 * Callback that receives the text of a tapped day cell in the calendar.
 */
package com.cn.ralmevik.moudle.view;

public  interface ItemNubClick {
    /**当前数字的点击事件
     * */
    void OnItemNubClick(String strdata);
}
