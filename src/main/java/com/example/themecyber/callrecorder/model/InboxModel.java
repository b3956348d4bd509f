/*
 * Plain data holder for one recording row in an inbox list: phone number, directory, file name,
 * path, size, contact name, call and save times, two int fields and a bitmap. Callers fill it
 * through setters and read it back through getters; nothing is validated or derived, so an unset
 * field reads as null or 0.
 */
package com.example.themecyber.callrecorder.model;

import android.graphics.Bitmap;

public class InboxModel {

    /**
     * These two int fields are package-private, so classes in this package can read them without
     * the getters.
     */
    int imCloud, imgName;
    /**
     * Sizes and times are kept as already-formatted strings, not numbers or dates.
     */
    private String tvCallTime, phonenumber, dirPath, filename, path, filesize,tvName,tvSaveTime;
    Bitmap imgBitmap;

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getDirPath() {
        return dirPath;
    }


    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getFilesize() {
        return filesize;
    }

    /**
     * Keeps the given reference itself; later changes to that bitmap show through here.
     */
    public void setImgBitmap(Bitmap imgBitmap) {
        this.imgBitmap = imgBitmap;
    }

    public Bitmap getImgBitmap() {
        return imgBitmap;
    }

    public void setImCloud(int imCloud) {
        this.imCloud = imCloud;
    }

    public void setImgName(int imgName) {
        this.imgName = imgName;
    }

    public void setTvSaveTime(String tvSaveTime) {
        this.tvSaveTime = tvSaveTime;
    }

    public void setTvCallTime(String tvCallTime) {
        this.tvCallTime = tvCallTime;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public int getImCloud() {
        return imCloud;
    }

    public int getImgName() {
        return imgName;
    }

    public String getTvCallTime() {
        return tvCallTime;
    }

    public String getTvName() {
        return tvName;
    }

    public String getTvSaveTime() {
        return tvSaveTime;
    }
}
