/*
 * Checked exception with a fixed message, declared by Effect.getSKU and getPrice.
 */
package com.example.asp_win_7.makemeold.model;

public class FreeEffectException extends Exception {
    public FreeEffectException(){
        super( "This function is not available for a free effect" );
    }
}
