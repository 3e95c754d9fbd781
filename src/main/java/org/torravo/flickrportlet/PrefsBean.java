/*
 * Holds the profile user name and photos-per-page count that PrefsHandler fills and PhotosHandler
 * reads for searches.
 */
package org.torravo.flickrportlet;

public class PrefsBean {

    private String userName;
    private int perPage;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getPerPage() {
        return perPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

}
