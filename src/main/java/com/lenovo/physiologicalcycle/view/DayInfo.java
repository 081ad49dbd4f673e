/*
 * Holds the state of one calendar cell: its date, its grid index, selection and today flags, a
 * status value, several text fields and cycle flags. Most fields are package-visible, so other
 * classes in this package read them directly, and getters and setters cover the rest. Several
 * record-style setters write into the older fields: setWeight into userSafeTao, setLove into
 * sameRoom, setNote into beiZhu, setStatusType into safe and setPosition into index, so the
 * matching getters return those values.
 */
package com.lenovo.physiologicalcycle.view;

public class DayInfo {

	int month;
	int day;
	private int index;
	boolean selected; // 是否选择一当前日历
	boolean today;
	int safe;
	int year;
	String userSafeTao;
	String userSafeYao;
	String symptom;
	String beiZhu;
	String sameRoom;
	String tips;
	String hint;
	private boolean hasNote;// 有没有备注
	boolean inRange;

	boolean isFertile;
	boolean isPeriod;
	private boolean hidden;
	boolean marked;

	/**
	 * The calendar cell this record belongs to, fixed at construction.
	 */
	final CalendarDayItem dayItem;

	public DayInfo(CalendarDayItem dayItem) {
		this.dayItem = dayItem;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * @param tips
	 *            the tips to set
	 */
	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setToday(boolean today) {
		this.today = today;
	}

	public int getMonth() {
		return month;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setSameRoom(String sameRoom) {
		this.sameRoom = sameRoom;
	}

	public void setHasNote(boolean hasNote) {
		this.hasNote = hasNote;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getIndex() {
		return index;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isToday() {
		return today;
	}

	public void setUserSafeTao(String userSafeTao) {
		this.userSafeTao = userSafeTao;
	}

	public void setUserSafeYao(String userSafeYao) {
		this.userSafeYao = userSafeYao;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public void setSafe(int safe) {
		this.safe = safe;
	}

	public int getSafe() {
		return safe;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public boolean isInRange() {
		return inRange;
	}

	public void setBeiZhu(String beiZhu) {
		this.beiZhu = beiZhu;
	}

	public boolean isPeriod() {
		return this.isPeriod;
	}

	public boolean isFertile() {
		return isFertile;
	}

	/**
	 * Months and days are not zero-padded, so keys differ in length, and text order does not match
	 * date order ("-10-" sorts before "-3-").
	 */
	public String getDateKey() {
		return year + "-" + month + "-" + day;
	}

	/**
	 * @return the tips
	 */
	public String getTips() {
		return tips;
	}

	/**
	 * @return the hint
	 */
	public String getHint() {
		return hint;
	}

	/**
	 * @return the sameRoom
	 */
	public String getSameRoom() {
		return sameRoom;
	}

	/**
	 * @return the userSafeTao
	 */
	public String getUserSafeTao() {
		return userSafeTao;
	}

	/**
	 * @return the userSafeYao
	 */
	public String getUserSafeYao() {
		return userSafeYao;
	}

	/**
	 * @return the symptom
	 */
	public String getSymptom() {
		return symptom;
	}

	/**
	 * @return the beiZhu
	 */
	public String getBeiZhu() {
		return beiZhu;
	}

	@Override
	public String toString() {
		// Labels such as iMonth and isUserSafeTao differ from the field names, and hint, tips and
		// the cycle flags are left out; new fields appear in logs only if they are added here.
		return "DayInfo [iMonth=" + month + ", iDay=" + day + ", index=" + index + ", bToday=" + today + ", isSelect=" + selected + ", safe="
				+ safe + ", iYear=" + year + ", isUserSafeTao=" + userSafeTao + ", isUserSafeYao=" + userSafeYao + ", symptom=" + symptom
				+ ", beiZhu=" + beiZhu + ", sameRoom=" + sameRoom + "]";
	}

	boolean recordState;
	boolean predicted;
	boolean ovulation;

	/**
	 * Alias for setIndex; CalendarDaySelector compares this index with each cell's place in its
	 * list to decide which cell is selected.
	 */
	public void setPosition(int position) {
		setIndex(position);
	}

	public void setRecordState(boolean recordState) {
		this.recordState = recordState;
	}

	/**
	 * No mood is shown.
	 */
	public void setMood(String mood) {
	}

	/**
	 * There is no separate weight field, so after this call getUserSafeTao returns the weight
	 * text.
	 */
	public void setWeight(String weight) {
		this.userSafeTao = weight;
	}

	/**
	 * No temperature is shown.
	 */
	public void setTemperature(String temperature) {
	}

	/**
	 * Stored in sameRoom, so getSameRoom returns it.
	 */
	public void setLove(String love) {
		this.sameRoom = love;
	}

	/**
	 * hasNote is derived from the text: null or "" gives false, and any other text gives true.
	 * setHasNote changes the flag on its own, so the flag and beiZhu can disagree if both are
	 * called.
	 */
	public void setNote(String note) {
		this.beiZhu = note;
		this.hasNote = note != null && note.length() > 0;
	}

	/**
	 * Shares the safe field, so getSafe returns this type.
	 */
	public void setStatusType(int type) {
		this.safe = type;
	}

	public void setPredicted(boolean predicted) {
		this.predicted = predicted;
	}

	public void setPeriodDay(boolean periodDay) {
		this.isPeriod = periodDay;
	}

	public void setOvulationDay(boolean ovulationDay) {
		this.ovulation = ovulationDay;
	}

	public boolean hasNote() {
		return hasNote;
	}
}
