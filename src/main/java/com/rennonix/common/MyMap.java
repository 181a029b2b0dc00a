/*
 * Multimap that keeps, for each string key, a list of every value added under it, with keys in
 * first-insertion order. put appends to that list. get and getCLR return the stored list itself,
 * or null for an unknown key.
 */
package com.rennonix.common;

import com.sysafen.anywher.offcial.ApproveActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyMap {
	private  Map<String,List> map=null;
	public  MyMap(){ 
		map=new LinkedHashMap();
  }
	public void put(String name,Object object){ 
		if(!map.containsKey(name)){
			List list=new ArrayList();
			list.add(object);
			map.put(name, list);	
		}else{
			List l=map.get(name);
			l.add(object);
		}
	}
	public List<Object> get(String name){
		if(map.containsKey(name)){
			return map.get(name);
		}
		return null;
	}
	
	public List<ApproveActivity.CLR> getCLR(String name){
		if(map.containsKey(name)){
			return map.get(name);
		}
		return null;
	}
	public Map getMap(){
		return map;
	}
}
