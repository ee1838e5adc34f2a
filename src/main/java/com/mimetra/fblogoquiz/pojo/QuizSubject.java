/*
 * Holds one quiz question: a club id, the index of the right choice among logoNames, the answers
 * given so far and a finished flag. It is passed between Android components as a Parcelable, and
 * the Parcel constructor reads the fields back in the same order that writeToParcel writes them.
 */
package com.mimetra.fblogoquiz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QuizSubject implements Parcelable {
	public int clubId;
	public int correctIndex;
	public ArrayList<String> logoNames;
	public ArrayList<String> answers;
	public boolean finished = false;

    public QuizSubject(int clubId, int correctIndex, ArrayList<String> logoNames) {
        this.clubId = clubId;
        this.correctIndex = correctIndex;
        this.logoNames = logoNames;
        this.answers = new ArrayList<String>(3);
    }

    public QuizSubject(Parcel in) {
        clubId = in.readInt();
        correctIndex = in.readInt();

        // Both lists are still null when this constructor runs, so new ones are always made before
        // readStringList fills them.
        if (logoNames == null) {
            logoNames = new ArrayList<String>();
        }
        in.readStringList(logoNames);

        if (answers == null) {
            answers = new ArrayList<String>();
        }
        in.readStringList(answers);
        // finished is sent as an int, 1 or 0, so any non-zero value reads back as true.
        finished = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(clubId);
        dest.writeInt(correctIndex);
        dest.writeStringList(logoNames);
        dest.writeStringList(answers);
        dest.writeInt(finished ? 1 : 0);
    }

	public static final Creator<QuizSubject> CREATOR =
    new Creator<QuizSubject>() {
        public QuizSubject createFromParcel(Parcel in) {
            return new QuizSubject(in);
        }

        public QuizSubject[] newArray(int size) {
            return new QuizSubject[size];
        }
    };

    /**
     * Duplicates are ignored, so answers holds each logo name at most once, in the order it was
     * first given.
     */
    public void addAnswer(String logoName) {
        if (!answers.contains(logoName)) {
            answers.add(logoName);
        }
    }

    public void markFinished() {
        finished = true;
    }
}
