package com.example.asp_win_7.makemeold.Exit;

/**
 * One app on the exit screen: its title, its thumbnail (an address or any object whose string
 * form Glide can load) and the package whose store page it opens.
 */
public class Exitmodel {
    private final String title;
    private final Object thumbnail;
    private final String package_name;

    /**
     * The fields are set once here and never reassigned; there are no setters.
     */
    public Exitmodel(String title, Object thumbnail, String package_name) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.package_name = package_name;
    }

    public String getTitle() {
        return title;
    }

    public Object getThumbnail() {
        return thumbnail;
    }

    public String getPackage_name() {
        return package_name;
    }
}
