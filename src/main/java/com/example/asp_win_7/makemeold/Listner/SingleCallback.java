/*
 * One-method callback that hands a listener two typed values together.
 */
package com.example.asp_win_7.makemeold.Listner;

public interface SingleCallback<T, P>  {

    void onSingleCallback(T t, P p);
}
