/*
 * Wraps a list and slices it into zero-based pages of pageSize elements; the page count rounds up,
 * so a final short page still counts.
 */
package com.bradanex.utils;

import java.io.Serializable;
import java.util.List;

public class Pager<E extends Serializable> implements Serializable  {

    private static final long serialVersionUID = 1L;
    
    List<E> fullList;
    int pageSize;
   
    public Pager(List<E> originalList, int _pageSize){
        fullList = originalList;
        this.pageSize = _pageSize;
   }

    public List<E> getPage(int pageNumber) {
        int startIndex = pageNumber * pageSize;
        // With pageSize 10 and 25 items, page 2 gives indices 20 to 25, which is five items.
        int endIndex = Math.min(fullList.size(),(pageNumber + 1) * pageSize);
        return fullList.subList(startIndex, endIndex);
    }
    
    public List<E> getAll() {
    	return fullList;
    }
    
    public int size() {
    	return fullList.size();
    }
    
    public E get(int id) {
    	return fullList.get(id);
    }
    
    public Integer PageCount() {
    	// Casting to double avoids integer division, so 25/10 becomes 2.5 and ceil gives 3.
    	return (int) Math.ceil((double)size()/pageSize);
    }

	public Integer getPageSize() {
		return pageSize;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
