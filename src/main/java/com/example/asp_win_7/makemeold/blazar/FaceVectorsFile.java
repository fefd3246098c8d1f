/*
 * Turns detected eyes, a mouth and optional ears into ten normalized face landmarks and writes
 * them as text. CreateFromFaceVectors scales pixel points into a 0..1 frame with y up and moves
 * the mouth onto the face axis with Cross_LineVSLine. It then rotates about the eye midpoint by
 * cal_angle2's angle so the face stands upright. In that frame it estimates the mouth corners,
 * chin and head top from fixed ratios, rotates them back, and returns an instance whose writeFile
 * prints the points.
 */
package com.example.asp_win_7.makemeold.blazar;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Environment;
import android.util.Log;

import com.example.asp_win_7.makemeold.model.FaceVectors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

class FaceVectorsFile {
    static float PI = 3.1415927f;

    /**
     * All points are in the normalized bottom-left frame; writeFile never outputs mustache.
     */
    protected PointF leftEye, rightEye, mouthCenter, mouthLeft, mouthRight, leftEar, rightEar, chin, headTop, eyebrowCenter,mustache;

    FaceVectorsFile(PointF leftEye, PointF rightEye, PointF mouthCenter, PointF mouthLeft, PointF mouthRight, PointF leftEar, PointF rightEar, PointF chin, PointF headTop, PointF eyebrowCenter,PointF mustache)
    {
        this.leftEye = leftEye;
        this.rightEye = rightEye;
        this.mouthCenter = mouthCenter;
        this.mouthLeft = mouthLeft;
        this.mouthRight = mouthRight;
        this.leftEar = leftEar;
        this.rightEar = rightEar;
        this.chin = chin;
        this.headTop = headTop;
        this.eyebrowCenter = eyebrowCenter;
        this.mustache = mustache;
    }
    /**
     * Divides by captureSize and flips y so the origin is at bottom left: with captureSize 100,
     * (25, 40) becomes (0.25, 0.6).
     */
    public static PointF moveOriginToBottomLeftAndNormalize(Point point, float captureSize) {
        return new PointF(point.x / captureSize, (captureSize - point.y) / captureSize);
    }
    /**
     * Returns the direction from a to b in [0, 2*PI), counterclockwise from +x. The quadrant is
     * picked from the signs of dx and dy, so each atan divides by a nonzero difference. A point b
     * directly below a gives 1.5*PI, and equal points give 0.
     */
    static float cal_angle(float a_x, float a_y, float b_x, float b_y) {
        float temp_angle = 0;
        if (b_y - a_y > 0) {
            if (b_x - a_x > 0)
                temp_angle = (float) Math.atan((b_y - a_y) / (b_x - a_x));
            else if (b_x - a_x == 0) {
                temp_angle = PI * 0.5f;
            } else {
                temp_angle = PI * 0.5f + (float) Math.atan((a_x - b_x) / (b_y - a_y));
            }
        } else if (b_y - a_y == 0) {
            if (b_x - a_x >= 0) {
                temp_angle = 0;
            } else {
                temp_angle = PI;
            }
        } else {
            if (b_x - a_x > 0) {
                temp_angle = PI * 1.5f + (float) Math.atan((a_x - b_x) / (b_y - a_y));
            } else if (b_x - a_x == 0) {
                temp_angle = PI * 1.5f;
            } else {
                temp_angle = PI + (float) Math.atan((b_y - a_y) / (b_x - a_x));
            }
        }
        return temp_angle;
    }

    /**
     * Measures the angle from straight down: a downward vector gives 0, and one tilted right of
     * down gives a small positive value.
     */
    static float cal_angle2(float a_x, float a_y, float b_x, float b_y) {
        return cal_angle(a_x, a_y, b_x, b_y) - PI * 1.5f;
    }
/**
 * Needs non-null leftEye, rightEye and mouth; the ears are used only when both are present.
 */
public static FaceVectorsFile CreateFromFaceVectors(FaceVectors faceVectors, int captureSize)
{
    PointF leftEye = moveOriginToBottomLeftAndNormalize(faceVectors.leftEye,captureSize);
    PointF rightEye = moveOriginToBottomLeftAndNormalize(faceVectors.rightEye,captureSize);
    PointF mouth = moveOriginToBottomLeftAndNormalize(faceVectors.mouth,captureSize);

    //기울어짐 예측
    double CropImageEyeDis = Math.sqrt(Math.pow(rightEye.x - leftEye.x,2) + Math.pow(rightEye.y-leftEye.y,2));
    // These are the cos and sin of the eye line's tilt: eyes at (0.4, 0.6) and (0.6, 0.6) give
    // distance 0.2, cos 1 and sin 0.
    double cos_angle = (rightEye.x - leftEye.x) / CropImageEyeDis;
    double sin_angle = (rightEye.y - leftEye.y) / CropImageEyeDis;

    PointF a = new PointF(); PointF b = new PointF(); PointF c = new PointF(); PointF c_end = new PointF();
    PointF Trans_leftEye = new PointF(); PointF Trans_rightEye = new PointF(); PointF rotate_mouth = new PointF();

    // a is the eye midpoint, and b lies one unit along the eye direction turned 90 degrees
    // clockwise, which gives the face axis. c to c_end runs through the mouth parallel to the
    // eyes.
    a.x = (leftEye.x + rightEye.x) / 2.0f; a.y = (leftEye.y + rightEye.y) / 2.0f;
    b.x = a.x + (float)sin_angle; b.y = a.y - (float)cos_angle;
    c.x = mouth.x; c.y = mouth.y;
    c_end.x = c.x + (float)cos_angle; c_end.y = c.y + (float)sin_angle;

    // The crossing slides the mouth sideways onto the axis: level eyes at x 0.4 and 0.6 with a
    // mouth at (0.55, 0.4) give (0.5, 0.4). A crossing outside the unit square keeps the raw
    // mouth.
    PointF facetemp_actual_mouth_pos = Cross_LineVSLine(a, b, c, c_end);
    if (facetemp_actual_mouth_pos == null) {
        facetemp_actual_mouth_pos = mouth;
    }

    //기울어짐 회전
    float leftEyeX1 = (leftEye.x + rightEye.x) * 0.5f;
    float leftEyeY1 = (leftEye.y + rightEye.y) * 0.5f;
    // This is the tilt of the eye-to-mouth line from vertical. Midpoint (0.5, 0.6) and a corrected
    // mouth at (0.6, 0.4) give about 0.464 rad, and rotating by its negative puts the mouth at
    // (0.5, 0.376), straight below the midpoint.
    float temp_angle = cal_angle2(leftEyeX1, leftEyeY1, facetemp_actual_mouth_pos.x, facetemp_actual_mouth_pos.y);
    float rotate_sin_angle = (float)Math.sin(-temp_angle);
    float rotate_cos_angle = (float)Math.cos(-temp_angle);

    // Rotation about the eye midpoint: x' = dx*cos - dy*sin + px, y' = dx*sin + dy*cos + py.
    Trans_leftEye.x = (leftEye.x - leftEyeX1) * rotate_cos_angle + leftEyeX1 - (leftEye.y - leftEyeY1) * rotate_sin_angle;
    Trans_leftEye.y = (leftEye.x - leftEyeX1) * rotate_sin_angle + leftEyeY1 + (leftEye.y - leftEyeY1) * rotate_cos_angle;
    Trans_rightEye.x = (rightEye.x - leftEyeX1) * rotate_cos_angle + leftEyeX1 - (rightEye.y - leftEyeY1) * rotate_sin_angle;
    Trans_rightEye.y = (rightEye.x - leftEyeX1) * rotate_sin_angle + leftEyeY1 + (rightEye.y - leftEyeY1) * rotate_cos_angle;
    rotate_mouth.x = (facetemp_actual_mouth_pos.x - leftEyeX1) * rotate_cos_angle + leftEyeX1 - (facetemp_actual_mouth_pos.y - leftEyeY1) * rotate_sin_angle;
    rotate_mouth.y = (facetemp_actual_mouth_pos.x - leftEyeX1) * rotate_sin_angle + leftEyeY1 + (facetemp_actual_mouth_pos.y - leftEyeY1) * rotate_cos_angle;

    // feature positions in the upright (unrotated) face
    float left_eye_mouth_dx = rotate_mouth.x - Trans_leftEye.x;
    float right_eye_mouth_dx = Trans_rightEye.x - rotate_mouth.x;
    // The mouth corners sit 70% of the way toward each eye's x, and the chin sits one mouth width
    // below the mouth. Eyes at x 0.4 and 0.6 with the mouth at (0.5, 0.4) give corners 0.43 and
    // 0.57 and chin_y 0.26.
    float mouth_left_x = rotate_mouth.x - left_eye_mouth_dx * 0.7f;
    float mouth_right_x = rotate_mouth.x + 0.7f * right_eye_mouth_dx;
    float chin_y = rotate_mouth.y - (mouth_right_x - mouth_left_x);

    //이마 위치예측
    float eye_center_x = (Trans_leftEye.x + Trans_rightEye.x) * 0.5f;
    float eye_center_y = (Trans_leftEye.y + Trans_rightEye.y) * 0.5f;
    // Mirrors the chin across the eye line: eye y 0.6 and chin_y 0.26 give 0.94.
    float headTop_y = eye_center_y + (eye_center_y - chin_y);

    // rotate the estimated points back into image orientation
    float inv_sin_angle = -rotate_sin_angle;

    // Rotates by +temp_angle about the same pivot, undoing the earlier turn; both corners keep the
    // rotated mouth's y.
    PointF mouth_left = new PointF(
            (mouth_left_x - leftEyeX1) * rotate_cos_angle + leftEyeX1 - (rotate_mouth.y - leftEyeY1) * inv_sin_angle,
            (mouth_left_x - leftEyeX1) * inv_sin_angle + leftEyeY1 + (rotate_mouth.y - leftEyeY1) * rotate_cos_angle);
    PointF mouth_right = new PointF(
            (mouth_right_x - leftEyeX1) * rotate_cos_angle + leftEyeX1 - (rotate_mouth.y - leftEyeY1) * inv_sin_angle,
            (mouth_right_x - leftEyeX1) * inv_sin_angle + leftEyeY1 + (rotate_mouth.y - leftEyeY1) * rotate_cos_angle);

    PointF has_leftEar;
    PointF has_rightEar;
    // Detected ears are only normalized, since they are already in image orientation.
    if(faceVectors.leftEar != null && faceVectors.rightEar != null) {
        has_leftEar = moveOriginToBottomLeftAndNormalize(faceVectors.leftEar,captureSize);
        has_rightEar = moveOriginToBottomLeftAndNormalize(faceVectors.rightEar,captureSize);
    }
    else {
        // no detected ears: place them one eye-to-mouth distance outside each eye
        float leftEar_dx = Trans_leftEye.x - left_eye_mouth_dx - leftEyeX1;
        // In the upright example the ears come out at (0.3, 0.6) and (0.7, 0.6) before rotating
        // back.
        float leftEar_dy = Trans_leftEye.y - leftEyeY1;
        float rightEar_dx = Trans_rightEye.x + right_eye_mouth_dx - leftEyeX1;
        float rightEar_dy = Trans_rightEye.y - leftEyeY1;
        has_leftEar = new PointF(
                leftEar_dx * rotate_cos_angle + leftEyeX1 - leftEar_dy * inv_sin_angle,
                leftEar_dx * inv_sin_angle + leftEyeY1 + leftEar_dy * rotate_cos_angle);
        has_rightEar = new PointF(
                rightEar_dx * rotate_cos_angle + leftEyeX1 - rightEar_dy * inv_sin_angle,
                rightEar_dx * inv_sin_angle + leftEyeY1 + rightEar_dy * rotate_cos_angle);
    }

    //chin
    PointF chin = new PointF(
            (rotate_mouth.x - leftEyeX1) * rotate_cos_angle + leftEyeX1 - (chin_y - leftEyeY1) * inv_sin_angle,
            (rotate_mouth.x - leftEyeX1) * inv_sin_angle + leftEyeY1 + (chin_y - leftEyeY1) * rotate_cos_angle);

    PointF headTop = new PointF(
            (eye_center_x - leftEyeX1) * rotate_cos_angle + leftEyeX1 - (headTop_y - leftEyeY1) * inv_sin_angle,
            (eye_center_x - leftEyeX1) * inv_sin_angle + leftEyeY1 + (headTop_y - leftEyeY1) * rotate_cos_angle);

    PointF eyebrowCenter = new PointF((leftEye.x + rightEye.x) * 0.5f, (leftEye.y + rightEye.y) * 0.5f);

    return new FaceVectorsFile(
            leftEye,
            rightEye,
            facetemp_actual_mouth_pos,
            mouth_left,
            mouth_right,
            has_leftEar,
            has_rightEar,
            chin,
            headTop,
            eyebrowCenter,
            new PointF()
    );

}

    /**
     * Intersects the line through Apos and Avec with the line through Bpos and Bvec. num/den is
     * the parameter t along A, which gives Apos + t*(Avec - Apos). A result outside the unit
     * square returns null.
     */
    static PointF Cross_LineVSLine(PointF Apos, PointF Avec, PointF Bpos, PointF Bvec) {
        double num = (Bvec.y - Bpos.y) * (Bvec.x - Apos.x) - (Bvec.x - Bpos.x) * (Bvec.y - Apos.y);		// 분자 부분
        double den = (Avec.x - Apos.x) * (Bvec.y - Bpos.y) - (Avec.y - Apos.y) * (Bvec.x - Bpos.x);		// 분모 부분
        num = num / den;
        PointF ret_firstpos = new PointF();
        ret_firstpos.x = Apos.x + (Avec.x - Apos.x) * (float)num;
        ret_firstpos.y = Apos.y + (Avec.y - Apos.y) * (float)num;
        if (ret_firstpos.x < 0 || ret_firstpos.x > 1 || ret_firstpos.y < 0 || ret_firstpos.y > 1) return null;
        return ret_firstpos;
    }



    public void writePoint(PointF point, PrintStream stream) {
        stream.print(point.x);
        stream.print(" ");
        stream.print(point.y);
        stream.println();
    }

    /**
     * filePath is only logged; the output replaces FaceCoordinates.txt under external storage. The
     * first line holds the count 10, followed by ten landmarks in a fixed order that a reader must
     * match.
     */
    public void writeFile(String filePath) {
        Log.e("filevector", "writeFile: "+filePath );
        File f = new File(Environment.getExternalStorageDirectory(),"/Android/data/moc.faceage.makeold.real/workingImage/FaceCoordinates.txt");
        if (f.exists()) f.delete();
        PrintStream ps = null;
        try {
            // PrintStream keeps write errors for checkError instead of throwing them, so failed
            // writes are not logged here.
            ps = new PrintStream(new FileOutputStream(f));

            try {
                ps.print(10);
                ps.println();
                writePoint(leftEye,ps);
                writePoint(rightEye,ps);
                writePoint(mouthCenter,ps);
                writePoint(mouthLeft,ps);
                writePoint(mouthRight,ps);
                writePoint(leftEar,ps);
                writePoint(rightEar,ps);
                writePoint(chin,ps);
                writePoint(headTop,ps);
                writePoint(eyebrowCenter,ps);
                ps.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (ps != null) ps.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (ps != null) ps.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
