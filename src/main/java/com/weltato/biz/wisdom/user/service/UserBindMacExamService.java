/*
 * Binds device MAC addresses to the students of one class, and fills in student test numbers from
 * a spreadsheet. The Excel MAC import loads the class roster and the class's existing student–MAC
 * bindings. It deletes bindings of users no longer on the roster, then gives each unbound student
 * one unused MAC from the sheet and returns the outcome as message strings. Single-user changes go
 * through userMac, which dispatches to updateMac or userUntyingMac. Both reload the class
 * bindings, and updateMac shares userBindMac with the import to add, change or delete one binding.
 * A separate import copies test numbers onto students matched by full name and gender.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.biz.wisdom.param.UserDetailExtendParam;
import com.we.base.user.dto.UserDetailDto;
import com.we.base.user.param.UserDetailParam;
import com.we.base.user.param.UserListByIdsParam;
import com.we.base.user.service.IUserDetailBaseService;
import com.we.base.usermac.dto.UserMacDto;
import com.we.base.usermac.param.UserMacAddParam;
import com.we.base.usermac.param.UserMacListParam;
import com.we.base.usermac.param.UserMacUpdateParam;
import com.we.base.usermac.service.IUserMacBaseService;
import com.we.base.utils.bean.BeanTransferUtil;
import com.we.biz.user.service.IUserClassService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.we.core.web.util.JxlExcelParseUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class UserBindMacExamService {

	/*
	 * 班级服务
	 */
	@Autowired
	private IUserClassService userClassService;
	
	/*
	 * 用户服务
	 */
	@Autowired
	private IUserDetailBaseService userDetailBaseService;
	
	/* 
	 * 用户-Mac服务
	 */
	@Autowired
	private IUserMacBaseService userMacBaseService;
	
	public List<String> excelMacImport(MultipartFile file,long classId) {
		
		  // excelErrorList collects every message returned to the caller. groupList gets one entry
		  // per handled student: 1 for already bound and 2 for newly bound; getTips counts these
		  // entries.
		  List<String> excelErrorList = CollectionUtil.list();
		  List<Integer> groupList = CollectionUtil.list();
		try {
            // The roster is the list in the page this call returns for a fresh Page. It sets both
            // the row limit and the order in which students are matched below.
            Page pageList = userClassService.list4StudentDto2Page(classId,new Page());
			List<UserDetailDto> simpleUserDetailDtos = pageList.getList();
			
			/*
			 * 该班级下已经绑定的用户MAC列表
			 */		
			List<UserMacDto> userMacList = userMacBaseService.getUserMacList(new UserMacListParam(0, classId,null));
			
			/*
			 * 已经有异动删除的学生
			 */
			checkDeleteUm(simpleUserDetailDtos, userMacList);
			
			/*
			 * 数据库中MAC绑定过一部分，返回一个用户id拿macCode
			 */
			Map<Long,UserMacDto> collectUser = userMacList.stream().collect(Collectors.toMap(p -> p.getUserId(), p -> p));
			
			/*
			 * 数据库中MAC绑定过一部分，按macCode分组
			 */
			Map<String,List<UserMacDto>> collect = userMacList.stream().filter(p->p.getMacCode()!=null).collect(Collectors.groupingBy(UserMacDto::getMacCode,Collectors.toList()));
			// Grouping skips null MACs, so fewer groups than bindings means two bindings share a
			// MAC or some binding has no MAC, and either case aborts the import. For example,
			// bindings M1, M1, M2 give 2 groups for 3 bindings and throw. The list already lacks
			// bindings deleted by checkDeleteUm.
			if(collect.size()<userMacList.size()){
				throw ExceptionUtil.pEx("在本班级已绑定MAC,出现重复,请联系管理员处理！");
			}
			// Collectors.toMap throws IllegalStateException on a repeated key, and the check above
			// rules that out for MACs before this map is built.
			Map<String,UserMacDto> collectMac = userMacList.stream().collect(Collectors.toMap(p -> p.getMacCode(), p -> p));
				
			/*
			 * excel表格数据
			 */
			List<Map<String,Object>> lists = JxlExcelParseUtil.parseExcel(0, file.getInputStream());
			// distinct() merges rows whose parsed column maps are equal, so identical rows count
			// and are offered only once.
			List<Map<String,Object>> list = lists.stream().distinct().collect(Collectors.toList());
			if(Util.isEmpty(list)){
				throw ExceptionUtil.pEx("没有Mac信息");
			}
			
			List<UserDetailExtendParam> excelList = CollectionUtil.list();
			
			/*
			 * excel数据中的Mac不能多于学生人数
			 */
			if(list.size()>simpleUserDetailDtos.size()){
				// The limit counts distinct rows against the whole roster, already-bound students
				// included. For example, 30 students and 31 rows return only this message and bind
				// nothing.
				excelErrorList.add("excel中的MAC数量不能大于班级人数,班级人数为:"+simpleUserDetailDtos.size()+"人");
				return excelErrorList;
			}
			
			/**
			 * 以简单用户id匹配excelMac,不存在为空对象
			 */
			for (int i = 0; i < simpleUserDetailDtos.size(); i++) {
				UserDetailDto simpleUserDetailDto = simpleUserDetailDtos.get(i);
				// A student already in the class bindings is counted as 1 and consumes no sheet
				// row.
				UserMacDto userDto = collectUser.get(simpleUserDetailDto.getUserId());
				
				/*
				 * 该学生已绑定MAC
				 */
				if(!Util.isEmpty(userDto)){
					groupList.add(1);
				}else {
					if(!Util.isEmpty(list)&&list.size()>0){
						// Rows are removed from the shared list as they are used, so each row is
						// offered to at most one student, and earlier students see earlier rows.
						Iterator<Map<String, Object>> it = list.iterator();
						while(it.hasNext()){
							Map<String, Object> map = it.next();
							// The MAC is trimmed before lookup, so surrounding spaces do not make
							// an already-bound MAC look new.
							String mac = map.get("MAC").toString().trim();
							UserMacDto macDto = collectMac.get(mac);
							/*
							 * excel里的macCode不存在,保存
							 */
							UserDetailExtendParam param = new UserDetailExtendParam();
							param.setMacCode(mac);
							param.setUserId(simpleUserDetailDto.getUserId());
							param.setFullName(simpleUserDetailDto.getFullName());
							param.setClassId(classId);
							// A MAC not bound in the class goes to this student and ends the scan
							// for them. A MAC already bound is dropped from the list, and the scan
							// moves to the next row.
							if(Util.isEmpty(macDto)){
								excelList.add(param);
								it.remove();
								groupList.add(2);
								break;
							}else {
								// Example: roster A (bound), B, C with rows M1 (held by A) and M2.
								// A counts 1. B drops M1, takes M2 and counts 2. C finds the list
								// empty and gets no entry, so getTips reports one unbound user.
								it.remove();
							}
						}
					}
				}
			}
			
			if(!Util.isEmpty(excelList)){
				// Each pair is saved through userBindMac against the bindings as loaded above.
				// Each pair has a MAC and a user absent from those bindings, so it goes down the
				// add path.
				excelList.stream().forEach(excelParam -> this.userBindMac(excelParam,userMacList));
			}
			// Rows still in list are MACs neither assigned to a student nor dropped as already
			// used.
			getTips(simpleUserDetailDtos.size(), excelErrorList, groupList,list );
			return excelErrorList;
		} catch (IOException e) {
			throw ExceptionUtil.pEx(e.getMessage(),e);
		}			
	}


	/**
	  * 删除已不在班级中的学生的MAC绑定
	  * 
	  * @param simpleUserDetailDtos
	  * @param userMacList
	  */
	private void checkDeleteUm(List<UserDetailDto> simpleUserDetailDtos, List<UserMacDto> userMacList) {
		if(!Util.isEmpty(userMacList)){
			for(Iterator<UserMacDto> it = userMacList.iterator(); it.hasNext();){
				UserMacDto u = it.next();
				// A binding stays only if its user id matches a roster id above 0. Otherwise it is
				// deleted from storage and also removed from the caller's list through the
				// iterator, so the maps built afterwards never see it.
				List<UserDetailDto> collect = simpleUserDetailDtos.stream().filter(p->p.getUserId()>0).filter(p->p.getUserId()==u.getUserId()).collect(Collectors.toList());
				if(Util.isEmpty(collect)){
					userMacBaseService.delete(u.getId());
					it.remove();
				}
			}
		}
	}


	/**
	  * 根据绑定结果生成提示信息
	  * 
	  * @param allUserNumber
	  * @param excelErrorList
	  * @param groupList
	  * @param list
	  */
	private void getTips(int allUserNumber, List<String> excelErrorList, List<Integer> groupList, List<Map<String, Object>> list) {
		// groupList holds only 1s and 2s, so the two lookups below cover every entry; a missing
		// key counts as 0.
		Map<Integer, Long> collect = groupList.stream().collect(Collectors.groupingBy(Function.identity(), Collectors.counting()));
		
		Long alreadyBoundLong = collect.get(1);
		long alreadyBoundCount = alreadyBoundLong == null?0:alreadyBoundLong;
		if(!Util.isEmpty(alreadyBoundLong)&&alreadyBoundLong>0){
			excelErrorList.add("有"+alreadyBoundLong+"个用户早已绑定MAC,不能在绑定！");
		}
		
		
		Long newlyBoundLong = collect.get(2);
		long newlyBoundCount = newlyBoundLong == null?0:newlyBoundLong;
		if(!Util.isEmpty(newlyBoundLong)&&newlyBoundLong>0){
			excelErrorList.add("有"+newlyBoundLong+"个MAC被用户绑定成功！");
		}
		
		// Students with no groupList entry; e.g. 30 students with 5 already bound and 20 newly
		// bound leaves 5.
		long unboundCount = allUserNumber-alreadyBoundCount-newlyBoundCount;
		// At most one of the two messages is added. Leftover MACs win unless their count equals
		// the already-bound count; otherwise the unbound-user message appears if any student is
		// left.
		if(list.size()>0&&(list.size()!=alreadyBoundCount)){
			excelErrorList.add("剩余【"+list.size()+"个MAC】未被绑定,可以在绑定！");
		}else if(unboundCount>0){
			excelErrorList.add("有【"+unboundCount+"个用户】未绑定MAC,请尽快去绑定！");
		}
	}

	/**
	  * 用户绑定或解绑MAC
	  * 
	  * @param param
	  */
	public void userMac(UserDetailExtendParam param) {
		// A non-empty MAC with a positive class id binds or rebinds. An empty MAC with a positive
		// class id unbinds. Any other combination, such as a missing class id, does nothing.
		if(!Util.isEmpty(param.getMacCode())&&!Util.isEmpty(param.getClassId())&&param.getClassId()>0){
			/*
			 * 绑定mac
			 */
			updateMac(param);
		
		}else if(Util.isEmpty(param.getMacCode())&&!Util.isEmpty(param.getClassId())&&param.getClassId()>0){
			userUntyingMac(param);
		}
	}

	/**
	  * 绑定或更新用户的MAC，MAC已被占用时抛出业务异常
	  * 
	  * @param param
	  */
	public void updateMac(UserDetailExtendParam param) {
		/*
		 * 该班级下已经绑定的用户MAC列表
		 */		
		List<UserMacDto> userMacList = userMacBaseService.getUserMacList(new UserMacListParam(0, param.getClassId(),null));
		/*
		 * 按Mac查数据
		 */
		List<UserMacDto> collectMacCode = userMacList.stream().filter(p->p.getMacCode()!=null).filter(p->p.getMacCode().equals(param.getMacCode())).collect(Collectors.toList());
		
		/*
		 * 按userId查数据
		 */
		List<UserMacDto> collectUserId = userMacList.stream().filter(p -> p.getUserId()==param.getUserId()).collect(Collectors.toList());
		
		/*
		 * 该用户已绑定同一MAC时无需处理
		 */
		if(Util.isEmpty(collectMacCode)||Util.isEmpty(collectUserId)||!collectUserId.get(0).getMacCode().equals(param.getMacCode())){
			/* 
			 * 业务提示绑定失败——mac占用与user-mac已存在
			 */
			if(userBindMac(param, userMacList)){
				// Reached when the MAC is bound to another binding in the class. A student asking
				// for the MAC they already hold is filtered out above and returns without a write.
				throw ExceptionUtil.bEx("MAC已被绑定,不能在绑定！");
			}
			
		}
	}


	/**
	 * With neither the MAC nor the user in the bindings, adds a new binding, or does nothing for
	 * an empty MAC. With the user bound and the MAC free, deletes the binding for an empty MAC or
	 * else switches it to the new MAC. If the MAC is in use, it writes nothing and returns true;
	 * e.g. U holds M1 and V asks for M1, which gives true.
	 */
	private boolean userBindMac(UserDetailExtendParam param, List<UserMacDto> userMacList) {
		boolean occupied = false;
		
		/*
		 * 按Mac查数据
		 */
		List<UserMacDto> collectMacCode = userMacList.stream().filter(p->p.getMacCode()!=null).filter(p->p.getMacCode().equals(param.getMacCode())).collect(Collectors.toList());
		
		/*
		 * 按userId查数据
		 */
		List<UserMacDto> collectUserId = userMacList.stream().filter(p -> p.getUserId()==param.getUserId()).collect(Collectors.toList());
		
		/*
		 * 前端传递的解绑，即macCode=null
		 */
		if(Util.isEmpty(collectMacCode)&&Util.isEmpty(collectUserId)){
			// An empty MAC for a user without a binding has nothing to remove, so it returns false
			// without writing.
			if(Util.isEmpty(param.getMacCode())){
				return occupied;
			}
			userMacBaseService.addOne(BeanTransferUtil.toObject(param,UserMacAddParam.class));
			/*
			 * 将macCode为null的解绑
			 */
		}else {
			if(!Util.isEmpty(collectUserId)&&Util.isEmpty(collectMacCode)){
				UserMacDto userMacDto = collectUserId.get(0);
				/*
				 * 解绑
				 */
				if(Util.isEmpty(param.getMacCode())){
					userMacBaseService.delete(userMacDto.getId());
				}else {
					/*
					 * 绑定
					 */
					userMacDto.setMacCode(param.getMacCode());
					// The existing record, with its id, is updated, so the user keeps a single
					// binding whose MAC changes.
					userMacBaseService.updateOne(BeanTransferUtil.toObject(userMacDto, UserMacUpdateParam.class));
				}				
			}else {
				occupied = true;
			}
		}
		return occupied;
	}
	
	/**
	  * 解绑用户的MAC
	  * 
	  * @param param
	  */
	public void userUntyingMac(UserDetailExtendParam param) {
		List<UserMacDto> userMacList = userMacBaseService.getUserMacList(new UserMacListParam(0, param.getClassId(), null));
		List<UserMacDto> collectUserId = userMacList.stream().filter(p -> p.getUserId() == param.getUserId())
				.collect(Collectors.toList());
		// A user without a binding in the class is a no-op; otherwise only the first matching
		// binding is deleted.
		if (Util.isEmpty(collectUserId)) {
			return;
		}
		UserMacDto userMacDto = collectUserId.get(0);
		/*
		 * 解绑
		 */
		if (Util.isEmpty(param.getMacCode())) {
			userMacBaseService.delete(userMacDto.getId());
		}
	}
	/**
	 * 学生信息导入
	 * 
	 * @param file
	 * @param classId
	 * 
	 */
	public void exportStudentInfoImport(MultipartFile file,long classId) {
		
		// Reads the upload as an .xls workbook through POI HSSF. Try-with-resources closes both
		// the stream and the workbook, and an IOException is rethrown through ExceptionUtil.pEx.
		try (InputStream inputStream = file.getInputStream(); HSSFWorkbook workbook = new HSSFWorkbook(inputStream)) {
			HSSFSheet hs = workbook.getSheetAt(0);
			int last = hs.getLastRowNum();
			
			List<Long> list = userClassService.list4Student(classId);
			List<UserDetailDto> userDetailDtos = userDetailBaseService.listByIds(new UserListByIdsParam(list));			
			// Row indexes 0 and 1 are skipped. getLastRowNum returns the last index, hence the
			// inclusive bound.
			for(int i=2;i<=last;i++) {
				UserDetailDto userDetailDto = new UserDetailDto();
				HSSFRow row = hs.getRow(i);
				if (row == null) {
					continue;
				}
				int firstCellNum = row.getFirstCellNum();
				int lastCellNum = row.getLastCellNum();
				for(int j=firstCellNum;j<lastCellNum;j++) {
					HSSFCell cell = row.getCell(j);
					if (cell == null) {
						continue;
					}
					// Columns 0 to 3 hold full name, name, gender text and test number; other
					// columns are ignored.
					if(j==0) {
						userDetailDto.setFullName(cell.getStringCellValue());
					}
					if(j==1) {
						userDetailDto.setName(cell.getStringCellValue());
					}
					if (j == 2) {
						String stringCellValue = cell.getStringCellValue();
						// Gender text other than the three listed values leaves the dto's gender
						// at its default.
						if (stringCellValue.equals("男")) {
							userDetailDto.setGender(1);
						} else if (stringCellValue.equals("女")) {
							userDetailDto.setGender(2);
						} else if (stringCellValue.equals("保密")) {
							userDetailDto.setGender(0);
						}

					}
					if(j==3) {
						// toString lets a numeric test-number cell be read, where
						// getStringCellValue would throw on it.
						userDetailDto.setTestNumber(row.getCell(j).toString().trim());
					}
					
				}

				userDetailDtos.parallelStream().forEach(e -> {
					
					// Every roster student whose full name and gender both match this row is
					// updated, so two such students get the same test number. A row with no full
					// name updates nobody. The parallel stream issues these updates concurrently.
					if (!Util.isEmpty(userDetailDto.getFullName()) && userDetailDto.getFullName().equals(e.getFullName())&&userDetailDto.getGender()==e.getGender()) {
						e.setTestNumber(userDetailDto.getTestNumber());
						userDetailBaseService.update(BeanTransferUtil.toObject(e, UserDetailParam.class));
					}
				});
					
				}
				
		} catch (IOException e) {
			throw ExceptionUtil.pEx(e.getMessage(),e);
		}
	}


}
