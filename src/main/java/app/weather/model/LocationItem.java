package app.weather.model;

/** A saved place: its name ("City, Area") and its key at the weather service. */
public class LocationItem {

    public String locationName;
    public String locationKey;

    /**
     * No checks are made; either field may be null or empty.
     */
    public LocationItem(String locationName, String locationKey) {
        this.locationName = locationName;
        this.locationKey = locationKey;
    }
}
