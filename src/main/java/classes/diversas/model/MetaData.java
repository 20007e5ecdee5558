package classes.diversas.model;

/**
 * What a link preview shows. Fields start empty, not null: Preview_Chat tests getUrl() and
 * getImageurl() with isEmpty() before anything is set.
 */
public class MetaData {

    private String url = "";
    private String imageurl = "";
    private String title = "";
    private String description = "";

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getImageurl() { return imageurl; }

    public void setImageurl(String imageurl) { this.imageurl = imageurl; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }
}
