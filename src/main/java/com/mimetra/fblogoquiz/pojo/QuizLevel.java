package com.mimetra.fblogoquiz.pojo;

public class QuizLevel {
    private String key;

    /**
     * Builds the key from name on first use and caches it: lowercased, with spaces turned to
     * underscores, so "Blue Sky" gives "blue_sky". name must be non-null at that point.
     */
    public String getKey() {
        if (key == null || key.equals("")) {
            key = name.toLowerCase();
            key = key.replace(" ", "_");
            key = key + "";
        }

        return key;
    }

    public String name;
    public int number;
    public String imageName;
    public String logoFile;

    public String url;

    public String brand;
    public int rank;
    public String answer;
    public int lives;
    public String hint;
    public int difficulty;

    public boolean unlocked = false;
    public boolean visible = true;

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
