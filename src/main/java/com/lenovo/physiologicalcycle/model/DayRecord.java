package com.lenovo.physiologicalcycle.model;

/**
 * One stored day of the day_info table. The column names are older than their use: same_room
 * holds the contraception, safe_tao the weight in kg, biyun_yao the bowel level.
 */
public class DayRecord {
	private String sameRoom;
	private String safeTao;
	private String biyunYao;
	private String symptom;
	private String beiZhu;
	private String dayOfWeek;
	private String liuLiang;
	private String tongJing;

	/**
	 * The contraception, from the same_room column.
	 */
	public String getSameRoom() {
		return sameRoom;
	}

	public void setSameRoom(String sameRoom) {
		this.sameRoom = sameRoom;
	}

	/**
	 * The weight in kg, from safe_tao; same value as getWeight.
	 */
	public String getSafeTao() {
		return safeTao;
	}

	public void setSafeTao(String safeTao) {
		this.safeTao = safeTao;
	}

	/**
	 * The bowel level, from the biyun_yao column.
	 */
	public String getBiyunYao() {
		return biyunYao;
	}

	public void setBiyunYao(String biyunYao) {
		this.biyunYao = biyunYao;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public String getBeiZhu() {
		return beiZhu;
	}

	public void setBeiZhu(String beiZhu) {
		this.beiZhu = beiZhu;
	}

	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getLiuLiang() {
		return liuLiang;
	}

	public void setLiuLiang(String liuLiang) {
		this.liuLiang = liuLiang;
	}

	public String getTongJing() {
		return tongJing;
	}

	public void setTongJing(String tongJing) {
		this.tongJing = tongJing;
	}

	/**
	 * The weight is stored in the safe_tao column, as DayEditActivity writes it.
	 */
	public String getWeight() {
		return safeTao;
	}

	/**
	 * Whether the day holds a record at all; a DayRecord exists only for saved days.
	 */
	public boolean getRecordState() {
		// A day with no record has no DayRecord at all, so this never needs to be false.
		return true;
	}

	/**
	 * No mood is stored.
	 */
	public String getMood() {
		// Callers must accept null here.
		return null;
	}

	/**
	 * No temperature is stored.
	 */
	public String getTemperature() {
		// Callers must accept null here.
		return null;
	}

	/**
	 * The contraception, stored in same_room.
	 */
	public String getLove() {
		// Same column and value as getSameRoom.
		return sameRoom;
	}

	public String getNote() {
		return beiZhu;
	}
}
