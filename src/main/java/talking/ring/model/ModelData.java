package talking.ring.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The whole persisted state, written as one serialized object. With the fixed serialVersionUID, a
 * newly added field loads as null and init fills it.
 */
public class ModelData implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Режим "Авто".
	 */
	public RingMode avto ;
	/**
	 * Режим "WiFi".
	 */
	public RingMode wifi ;
	/**
	 * Режим "Жесткий".
	 */
	public RingMode hard ;
	/**
	 * Режим "Мягкий".
	 */
	public RingMode soft ;
	/**
	 * Режим "Вручную".
	 */
	public RingMode manual ;
	/**
	 * Режим "Бесшумный".
	 */
	public RingMode silent ;
	/**
	 * Автоматический режим из "Дополнительно" - Мин порог.
	 */
	public RingMode avtoLow ;
	/**
	 * Автоматический режим из "Дополнительно" - Мах порог.
	 */
	public RingMode avtoHight ;
	/**
	 * Список избранных WiFi из "Дополнительно".
	 */
	public ArrayList<WiFiItem> WiFiList ;
	/**
	 * Режим, когда доступен WiFi, но не избранный из "Дополнительно"
	 */
	public RingMode wifiOther ;
	/**
	 * Основной режим звонка,используется, когда другие режимы не активны.
	 */
	public SelectMode main ;
	/**
	 * Временные(быстрые) режимы звонка.
	 */
	public SelectMode temp ;
	/**
	 * Режим, в зависимости от времени.
	 */
	public SelectMode regular ;
	/**
	 * Режим для избранных контактов.
	 */
	public SelectMode contact ;
	/**
	 * Режим, если телефон лежит экраном вниз.
	 */
	public SelectMode screen_down ;
	
	public NotifMode notifMode;
	
	public ArrayList<WidgetItem> widget4x1;
	public ArrayList<WidgetItem> widget4x2;
	

	/**
	 * Иницилизация данных, заданных по умолчанию.
	 * @param c
	 */
	public void init( Context c ) {
		// Only fields still null are filled, so values loaded from file are kept.
		if (avto == null)
			avto = new RingMode(c, RingMode.RING_MODE.AVTO);
		if (wifi == null)
			wifi = new RingMode(c, RingMode.RING_MODE.WIFI);
		if (hard == null)
			hard = new RingMode(c, RingMode.RING_MODE.HARD);
		if (soft == null) 
			soft = new RingMode(c, RingMode.RING_MODE.SOFT); 
		if (manual == null) 
			manual = new RingMode(c, RingMode.RING_MODE.MANUAL); 
		if (silent == null) 
			silent = new RingMode(c, RingMode.RING_MODE.SILENT);
		// avtoLow, avtoHight and wifiOther share the silent and hard instances rather than copies,
		// so editing one changes the other. Java serialization keeps shared references within one
		// object graph, so the sharing survives save and load.
		if (this.avtoLow == null) 
			this.avtoLow = silent; 
		if (this.avtoHight == null) 
			this.avtoHight = hard; 
		if (WiFiList == null) 
			WiFiList = new ArrayList<WiFiItem>();
		if (this.wifiOther == null) 
			this.wifiOther = hard;
		// Defaults: main and contact use manual, temp silent, regular soft and screen_down avto.
		// These are the same instances as the mode fields above.
		if (this.main == null) 
			this.main = new SelectMode( c, SelectMode.SELECT_MODE.MAIN, manual);
		if (this.temp == null) 
			this.temp = new SelectMode(c, SelectMode.SELECT_MODE.TEMP, silent); 
		if (regular == null) 
			this.regular = new SelectMode( c, SelectMode.SELECT_MODE.REGULAR, soft);
		if (contact == null) 
			contact = new SelectMode(c, SelectMode.SELECT_MODE.CONTACT, manual);
		if (screen_down == null) 
			screen_down = new SelectMode(c, SelectMode.SELECT_MODE.SCREEN_DOWN, avto);
		if (notifMode == null)
			notifMode = new NotifMode(c);
		if (widget4x1 == null)
			widget4x1 = WidgetItem.getWidgetItemList(true);
		if (widget4x2 == null)
			widget4x2 = WidgetItem.getWidgetItemList(false);
	}
	
	
}
