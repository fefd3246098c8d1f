package com.example.asp_win_7.makemeold.crop;

/**
 * Callback for clicks on list items.
 */
public interface OnClickCallback<T,P,A,V> {

    /**
     * Receives the four values passed by the list that raised the click; any of them may be null.
     */
    void onClickCallBack(T t, P p, A a , V v);

}
