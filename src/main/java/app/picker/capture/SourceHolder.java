/*
 * Static shared slot holding one BaseCapture handler for the process.
 */
package app.picker.capture;

public class SourceHolder {


    public static SourceHolder instance = new SourceHolder();


    public BaseCapture handler;
}
