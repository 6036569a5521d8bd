// Stand-in for the platform's second bean copy helper, the same as the core one.
package com.we.base.utils.bean;

public class BeanTransferUtil extends com.we.core.db.util.BeanTransferUtil {
}
