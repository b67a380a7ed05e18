/*
 * Reports whether the item at a position is last in its column, row or page.
 */
package com.priverix.horizontalpage.view;

public interface PageDecorationLastJudge {

    boolean isLastColumn(int position);


    boolean isLastRow(int position);


    /**
     * 如果是某页中的最后一个对象是否平页
     */
    boolean isPageLast(int position);

}
