/*
 * Holds one quiz logo's data as public fields. It maps a difficulty level to the points that level
 * is worth. It also builds image names from mImage on the first request and caches each name in
 * its own private field.
 */
package com.mimetra.fblogoquiz.pojo;

public class Logo {
	static final String TAG = "Logo";
	
	public static final int ENABLE_YES = 1;
	public static final int ENABLE_NO = 0;
	public static final int GUESS_YES = 1;
	public static final int GUESS_NO = 0;
	
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	

	/**
	 * Level 1 gives 1 point, level 2 gives 3 and level 3 gives 5; any other value goes to default
	 * and returns 0.
	 */
	public static int getScoreByLevel(int level){
		int score = 0;
		switch (level) {
		case LEVEL_1:
			score = 1;
			break;
		case LEVEL_2:
			score = 3;
			break;
		case LEVEL_3:
			score = 5;
			break;

		default:
			break;
		}
		return score;
	}
	
	public int mId;
	public int mLevel;
	public String mName;
	public String mNation;
	public int mNationId;
	public String mLeague;
	public String mImage;
	public String mWikiUrl;
	public int mStage;
	
	public boolean mGuess = false;
	public boolean mEnable = true;
	
	/**
	 * mImage must be set before the first call. It is lowercased and its spaces become
	 * underscores, so "Real Madrid" gives "real_madrid_200". Later calls return the cached
	 * mBigImage.
	 */
	public String getBigImageName(){
		if(mBigImage == null || mBigImage.equals("")){
			mBigImage = mImage.toLowerCase();
			mBigImage = mBigImage.replace(" ", "_");
			mBigImage += "_200";
		}
		return mBigImage;
	}
	
	/**
	 * Caches the asset path in mFcImage, apart from getBigImageName's name. "Real Madrid" gives
	 * "fc_images/real_madrid_200.png".
	 */
	public String getFcImageFromAsset(){
		if(mFcImage == null || mFcImage.equals("")){
			mFcImage = mImage.toLowerCase();
			mFcImage = mFcImage.replace(" ", "_");
			mFcImage += "_200.png";
			mFcImage = "fc_images/" + mFcImage;
		}
		return mFcImage;
	}
	
	private String mBigImage;
	private String mFcImage;
	
	public String mHomeCity;
	public String mStadium;
}
