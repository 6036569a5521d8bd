/*
 * Forwards area lookups to the injected area base service and returns its results unchanged. It
 * covers the province list, the cities under a province code, the districts under a city code, and
 * one area by its code.
 */
package com.weltato.biz.wisdom.user.service;

import com.we.base.area.dto.AreaDto;
import com.we.base.area.service.IAreaBaseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 教务管理-区域服务
 */
@Service
public class AreaService {

	@Autowired
	private IAreaBaseService areaBaseService;
	
	
	
	/**
	 * 列出省列表
	 * @return
	 */
	public Object list4province() {
		return areaBaseService.list4Province();
	}
	
	
	/**
	 * 根据省编码列出市列表
	 * @param provinceCode
	 * @return
	 */
	public Object list4city(String provinceCode) {
		return areaBaseService.list4City(provinceCode);
	}
	
	
	
	/**
	 * 根据市编码列出区列表
	 * @param cityCode
	 * @return
	 */
	public Object list4District(String cityCode) {
		return areaBaseService.list4District(cityCode);
	}
	
	
	
	
	/**
	 * 根据code获取
	 * @param code
	 * @return	AreaDto
	 */
	public AreaDto getAreaNameByCode(String code){
		// Returns the full AreaDto fetched by code, not just a name.
		return areaBaseService.get(code);
	}
	
	
}
