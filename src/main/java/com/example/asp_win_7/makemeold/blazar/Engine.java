/*
 * Creates the native GL library wrapper and derives the paths of the mesh, morph and teeth texture
 * files from one base folder. The constructor sets the generation mode before it calls initJNI.
 * The getters only return what the constructor computed.
 */
package com.example.asp_win_7.makemeold.blazar;

import com.zaldatix.glJni.GL2JNILib;

public class Engine {
    /**
     * Each Engine has one native wrapper, created in the constructor and exposed by getGl2jniLib.
     */
    protected GL2JNILib gl2jniLib;
    protected String faceModifyPath, face_meshpath, fatb_mesh_path, mrph_mesh_path, mrph_point_path;
    protected String teeth_texture_path, teeth2_texture_path;

    public Engine(String path) {
       gl2jniLib = new GL2JNILib();
        this.faceModifyPath = path;
        gl2jniLib.setGenMode(2);
        gl2jniLib.initJNI();

        // File names are appended with no separator, so the base path needs a trailing one: base
        // /data/fm/ gives /data/fm/face_mesh.bin.
        face_meshpath = faceModifyPath + "face_mesh.bin";
        fatb_mesh_path = faceModifyPath + "brft_mesh.bin";
        mrph_mesh_path = faceModifyPath + "age_mrph_mesh.bin";
        mrph_point_path = faceModifyPath + "mrph_point.txt";

        teeth_texture_path = faceModifyPath + "teeth.tga";
        teeth2_texture_path = faceModifyPath + "teeth_old.tga";
    }

    public GL2JNILib getGl2jniLib() {
        return gl2jniLib;
    }

    public String getFaceModifyPath() {
        return faceModifyPath;
    }

    public String getFace_meshpath() {
        return face_meshpath;
    }

    public String getFatb_mesh_path() {
        return fatb_mesh_path;
    }

    public String getMrph_mesh_path() {
        return mrph_mesh_path;
    }

    public String getMrph_point_path() {
        return mrph_point_path;
    }

    public String getTeeth_texture_path() {
        return teeth_texture_path;
    }

    public String getTeeth2_texture_path() {
        return teeth2_texture_path;
    }

}
