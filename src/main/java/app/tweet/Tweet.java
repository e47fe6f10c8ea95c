/*
 * Holds one text string; sendTweet builds a Tweet with fixed text.
 */
package app.tweet;

public class Tweet {

    private String text;

    public Tweet(String text) {
        this.text = text;
    }

    public static void sendTweet() {
        Tweet tweet = new Tweet("tweet!");
    }
}
