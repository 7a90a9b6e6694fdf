/*
 * Stand-in for the result of Firebase Instance ID, which can't be had here: this install's id and
 * token.
 */
package jb;

public class TokenResult {

    private final String id;
    private final String token;

    public TokenResult(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
