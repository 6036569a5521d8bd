/*
 * Builds an offline data package for one teacher: the teacher's details, their classes, and for
 * each class its students and user mac list, with avatar URLs cut down to relative paths. assembly
 * serialises that tree to XML with XStream, using aliases registered by XStreamAliasWisdomDto. It
 * then pulls every avatar element out of the XML, keeps those containing "/wisdom/", and uploads
 * the XML as user.xml. It returns a map with the uploaded path under xmlPath and the kept avatar
 * paths under fileList.
 */
package com.weltato.biz.wisdom.service;

import com.weltato.biz.wisdom.dto.ClassDetailListDto;
import com.weltato.biz.wisdom.dto.UserDetailStudentDto;
import com.weltato.biz.wisdom.dto.UserDetailTeacherDto;
import com.weltato.biz.wisdom.dto.WisdomAssemlyBizDto;
import com.weltato.biz.wisdom.param.WisdomOfflineParam;
import com.weltato.biz.wisdom.service.entity.XStreamAliasWisdomDto;
import com.weltato.biz.wisdom.user.service.UserService;
import com.weltato.fileserver.service.FileXmlService;
import com.thoughtworks.xstream.XStream;
import com.we.base.user.dto.UserDetailDto;
import com.we.base.usermac.dto.UserMacDto;
import com.we.base.usermac.param.UserMacListParam;
import com.we.base.usermac.service.IUserMacBaseService;
import com.we.base.utils.bean.BeanTransferUtil;
import com.we.biz.basedata.dto.ClassDetailBizDto;
import com.we.biz.user.dto.UserInfoDto;
import com.we.biz.user.service.IUserClassService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.MapUtil;
import com.we.core.db.page.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WisdomOfflineBizService implements IWisdomOfflineBizService {

    @Autowired
    private UserService userService;

    @Autowired
    private IUserClassService userClassService;

    @Autowired
    private IUserMacBaseService userMacBaseService;

    @Autowired
    private FileXmlService fileXmlService;

    public Map<String, Object> assembly(WisdomOfflineParam params) {
        //将数据组装
        WisdomAssemlyBizDto wisdomAssemlyBizDto = getWisdomAssemlyBizDto(params);
        XStream xStream = new XStream();
        // Must be created before toXML, because it is given the same XStream that serialises the
        // DTO.
        new XStreamAliasWisdomDto(xStream);
        String wisdomXml = xStream.toXML(wisdomAssemlyBizDto);
        List<String> fileList = CollectionUtil.list();
        List<String> avatarPaths = WisdomOfflineBizService.interceptXmlPath(wisdomXml);
        for (String str : avatarPaths) {
            // A path is kept only when text follows "/wisdom/": "/wisdom/a.png" splits into two
            // parts and is kept, while "/avatar/b.png" splits into one part and is dropped.
            if(str.split("/wisdom/").length>1){
                fileList.add(str);    //这里只需要交互文件夹中才需要的 图片地址
            }
        }
        String path = fileXmlService.uploadXmlToServer(params.getUserId(), wisdomXml, "user.xml");
        Map<String, Object> map = MapUtil.map();
        map.put("xmlPath",path);
        map.put("fileList",fileList);
        return map;
    }

    public WisdomAssemlyBizDto getWisdomAssemlyBizDto(WisdomOfflineParam params) {
        WisdomAssemlyBizDto wisdomAssemlyBizDto = new WisdomAssemlyBizDto();
        //组装老师数据
        UserInfoDto detail = userService.detail(params.getUserId());
        detail.setAvatar(getImg(detail.getAvatar()));
        List<ClassDetailBizDto> classDetailBizDtos = (List<ClassDetailBizDto>)userService.userClassList(params.getUserId());
        List<ClassDetailListDto> classDetailListDtos = BeanTransferUtil.toList(classDetailBizDtos, ClassDetailListDto.class);

        for (ClassDetailListDto classDetailBizDto : classDetailListDtos) {//遍历班级
            long id = classDetailBizDto.getId();
            // Students come from one page fetched with a default Page, so only that page's
            // students are included.
            Page pageList = userClassService.list4StudentDto2Page(id, new Page());
            List<UserDetailDto> userDetailDtos = pageList.getList();
            for (UserDetailDto ud : userDetailDtos) {
                // Avatars are rewritten before the later conversion to student DTOs, so the
                // converted list carries the relative paths.
                ud.setAvatar(getImg(ud.getAvatar()));
            }
            List<UserMacDto> userMacList = userMacBaseService.getUserMacList(new UserMacListParam(0L, id, null));
            classDetailBizDto.setUserMacDtoList(userMacList);
            classDetailBizDto.setStudentList(BeanTransferUtil.toList(userDetailDtos, UserDetailStudentDto.class));
        }
        // The teacher is converted only after every class is filled, and the class list is then
        // attached to the converted teacher object.
        wisdomAssemlyBizDto.setUserDetailTeacherDto(BeanTransferUtil.toObject(detail,UserDetailTeacherDto.class));
        wisdomAssemlyBizDto.getUserDetailTeacherDto().setClassDetailList(classDetailListDtos);
        return wisdomAssemlyBizDto;
    }

    private String getImg(String avatar){
        String img = "";
        // avatar must be non-null. "h/x/wisdom/a/b.png" becomes "/wisdom/a/b.png". A second
        // "/wisdom/" cuts off the rest, so "p/wisdom/a/wisdom/b" becomes "/wisdom/a". With neither
        // marker the result is empty.
        String[] wisdoms = avatar.split("/wisdom/");
        if(wisdoms.length>1){
            img = "/wisdom/"+wisdoms[1];
        }else{
            String[] avatars = avatar.split("/avatar/");
            if(avatars.length>1){
                img = "/avatar/"+avatars[1];
            }
        }
        return img;
    }

    public static List<String> interceptXmlPath(String xmlStr){
        List<String> pics = new ArrayList<String>();
        // Matches an avatar tag, either self-closing or running to the first closing tag, ignoring
        // case. Only the exact lowercase tags "<avatar>" and "</avatar>" are stripped, so
        // "<avatar>/wisdom/a.png</avatar>" yields "/wisdom/a.png".
        String regEx_img = "<avatar[^>]*?(?=/>|>)(/>|>(?<!/>)(\\S|\\s)*?</avatar>)";
        Pattern p_image = Pattern.compile(regEx_img,Pattern.CASE_INSENSITIVE);
        Matcher m_image = p_image.matcher(xmlStr);
        while (m_image.find()){
            pics.add(m_image.group().replace("<avatar>","").replace("</avatar>",""));
        }
        return pics;
    }
}
