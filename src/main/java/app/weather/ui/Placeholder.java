/*
 * Has no members; the Hourly24ViewHolder constructor accepts one and receives null.
 */
package app.weather.ui;

public class Placeholder {
}
