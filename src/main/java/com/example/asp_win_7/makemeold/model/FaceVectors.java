/*
 * Holds face landmark points for two eyes, two ears and a mouth, rescales them between image
 * sizes, and serializes them as ten ints through Externalizable. Ears are optional and travel as
 * -1,-1 when absent.
 */
package com.example.asp_win_7.makemeold.model;

import android.graphics.Point;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class FaceVectors implements Externalizable {
    public transient Point leftEye;
    public transient Point rightEye;
    public transient Point leftEar;
    public transient Point rightEar;
    public transient Point mouth;

    /**
     * For reading back through Externalizable, which fills the fields in readExternal.
     */
    public FaceVectors() {
    }

    /**
     * Parameters follow the serialized order, left side before right, not the field declaration
     * order.
     */
    public FaceVectors( Point leftEye , Point leftEar , Point rightEye , Point rightEar , Point mouth ){
        this.leftEye = leftEye;
        this.leftEar = leftEar;
        this.rightEye = rightEye;
        this.rightEar = rightEar;
        this.mouth    = mouth;
    }

    public void scale( int scaleFrom , int scaleTo ){
        // Eyes and mouth scale only as a trio and ears only as a pair, so a partly filled group is
        // left unscaled.
        if( leftEye != null && rightEye != null && mouth != null ) {
            scale( leftEye , scaleFrom , scaleTo );
            scale( rightEye , scaleFrom , scaleTo );
            scale( mouth , scaleFrom , scaleTo );
        }

        if( leftEar != null && rightEar != null ) {
            scale(leftEar, scaleFrom, scaleTo);
            scale(rightEar, scaleFrom, scaleTo);
        }
    }


    private void scale( Point point , int scaleFrom , int scaleTo ){
        // Integer multiply-then-divide truncates: scaling x=101 from 300 to 100 gives 10100/300 =
        // 33; a scaleFrom of zero throws ArithmeticException.
        point.y = point.y * scaleTo / scaleFrom;
        point.x = point.x * scaleTo / scaleFrom;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        leftEye = new Point( in.readInt() , in.readInt() );
        // A missing ear, written as -1,-1, comes back as null.
        leftEar = new Point( in.readInt() , in.readInt() );
        if (leftEar.equals(-1, -1)) leftEar = null;

        rightEye = new Point( in.readInt() , in.readInt() );
        rightEar = new Point( in.readInt() , in.readInt() );
        if (rightEar.equals(-1, -1)) rightEar = null;

        mouth = new Point( in.readInt() , in.readInt() );
    }

    /**
     * Write order leftEye, leftEar, rightEye, rightEar, mouth must match readExternal; both eyes
     * and the mouth must be non-null, and an ear really at (-1,-1) reads back as null.
     */
    public void writeExternal(ObjectOutput out) throws IOException {

        out.writeInt( leftEye.x );
        out.writeInt( leftEye.y );

        if( leftEar == null ){
            out.writeInt( -1 );
            out.writeInt( -1 );
        }else{
            out.writeInt( leftEar.x );
            out.writeInt( leftEar.y );
        }



        out.writeInt( rightEye.x );
        out.writeInt( rightEye.y );

        if( rightEar == null ){
            out.writeInt( -1 );
            out.writeInt( -1 );
        }else{
            out.writeInt( rightEar.x );
            out.writeInt( rightEar.y );
        }

        out.writeInt( mouth.x );
        out.writeInt( mouth.y );
    }
}
