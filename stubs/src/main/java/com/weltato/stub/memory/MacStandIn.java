// Stand-in for the platform's user mac services: in memory over the shared Store.
package com.weltato.stub.memory;

import static com.we.core.db.util.BeanTransferUtil.toObject;
import static com.we.core.db.util.BeanTransferUtil.toList;

import com.we.base.usermac.dto.UserMacDto;
import com.we.base.usermac.param.UserMacAddParam;
import com.we.base.usermac.param.UserMacListParam;
import com.we.base.usermac.param.UserMacUpdateParam;
import com.we.base.usermac.service.IUserMacBaseService;
import com.we.core.common.util.Util;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class MacStandIn implements IUserMacBaseService {

    private final Store store;

    public List<UserMacDto> getUserMacList(UserMacListParam p) {
        return toList(Store.where(store.macs, m -> (p.getUserId() <= 0 || m.getUserId() == p.getUserId())
                && (p.getClassId() <= 0 || m.getClassId() == p.getClassId())
                && (Util.isEmpty(p.getMacCode()) || p.getMacCode().equals(m.getMacCode()))), UserMacDto.class);
    }

    public int addOne(UserMacAddParam p) {
        UserMacDto m = toObject(p, UserMacDto.class);
        m.setId(store.nextId());
        store.macs.add(m);
        return 1;
    }

    public int updateOne(UserMacUpdateParam p) {
        UserMacDto old = Store.first(store.macs, m -> m.getId() == p.getId());
        if (old == null) {
            return 0;
        }
        store.macs.set(store.macs.indexOf(old), toObject(p, UserMacDto.class));
        return 1;
    }

    public int delete(long id) {
        return store.macs.removeIf(m -> m.getId() == id) ? 1 : 0;
    }
}
