package talking.ring.model;

/**
 * EMPTY marks a blank widget slot and is also the fallback for unrecognized codes.
 */
public enum WidgetItem$WIDGET_ITEM {
    HARD, 
    SOFT, 
    MANUAL, 
    SILENT, 
    AVTO, 
    CONTACT, 
    TEMP, 
    WIFI,
    WINTER,
    EMPTY;
}
