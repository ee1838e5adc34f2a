package com.mimetra.fblogoquiz.pojo;

public class QuizLevel {
    private String key;

    /**
     * Builds the key from image on first use and caches it: lowercased, with spaces turned to
     * underscores, so "Blue Sky" gives "blue_sky". image must be non-null at that point.
     */
    public String getKey() {
        if (key == null || key.equals("")) {
            key = image.toLowerCase();
            key = key.replace(" ", "_");
        }

        return key;
    }

    public String image;
    public int id;
    public String nation;
    public String stadium;

    public String wikiUrl;

    public String name;
    public int stage;
    public String league;
    public int nationId;
    public String homeCity;
    public int level;

    public boolean guessed = false;
    public boolean enabled = true;

    /**
     * Difficulty 1, 2 and 3 give 1, 3 and 5 stars; any other value gives 0.
     */
    public static int getStars(int difficulty) {
        switch(difficulty) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 5;
            default:
                return 0;
        }
    }
}
