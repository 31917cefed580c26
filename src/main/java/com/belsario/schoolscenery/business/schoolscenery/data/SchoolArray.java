package com.belsario.schoolscenery.business.schoolscenery.data;

import java.util.List;

/**
 * This class responsible to describe the set information of the scenic
 * area of schools.
 *
 *
 */
public class SchoolArray {
	private int start;
	private int size;
	private int pageSize;
	private String sightsTypeId;
	/**
	 * True when the data was parsed from the cached response rather than the network.
	 */
	private boolean isCacheData;
	private List<SchoolSights> sights;
	
	/**
	 * Appends the first getSize() items of the given page to this list, so this list must already
	 * be set and the other list must hold at least that many items, or get() throws
	 * IndexOutOfBoundsException. Start and pageSize are taken from the appended page.
	 */
	public SchoolArray addSchoolArray(SchoolArray schoolArray) {
		List<SchoolSights> cSights = schoolArray.getSights();
		for (int i = 0; i < schoolArray.getSize(); i++) {
			sights.add(cSights.get(i));
		}
		start=schoolArray.getStart();
		pageSize=schoolArray.getPageSize();
		// Size becomes the merged count, e.g. 10 items held plus a page of 5 gives 15.
		size = sights.size();
		return this;
	}
	
	/**
	 *  The starting position of the scenic area of schools.
	 *  
	 *  @param start		The starting Id.
	 */
	public void setStart(int start) {
		this.start = start;
	}
	
	/**
	 * Get the starting position of the scenic area of schools.
	 * 
	 * @return The stating Id of scenic area of schools.
	 */
	public int getStart() {
		return start;
	}
	
	/**
	 *	Set the number of information returned each time.
	 *
	 *  @param size The number of information.
	 */
	public void setSize(int size) {
		this.size = size;
	}
	
	/**
	 * Get the number of information returned each time
	 * 
	 * @return The number of information returned each time
	 */
	public int getSize() {
		return size;
	}
	
	/**
	 * Set the total page size of the succession each time.
	 * 
	 * @param pageSize The total page size.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	/**
	 * Get the total page size of the succession each time.
	 * 
	 * @return The total page size of the succession each time.
	 */
	public int getPageSize() {
		return pageSize;
	}
	
	/**
	 * Set the information of the scenic spots
	 * 
	 * @param sights The information of the scenic spots
	 */
	public void setSights(List<SchoolSights> sights) {
		this.sights = sights;
	}
	
	/**
	 * Get the information of the scenic spots.
	 * 
	 * @return The information of the scenic spots.
	 */
	public List<SchoolSights> getSights() {
		return sights;
	}

	public String getSightsTypeId() {
		return sightsTypeId;
	}

	public void setSightsTypeId(String sightsTypeId) {
		this.sightsTypeId = sightsTypeId;
	}

	public boolean isCacheData() {
		return isCacheData;
	}

	public void setCacheData(boolean isCacheData) {
		this.isCacheData = isCacheData;
	}	
}
