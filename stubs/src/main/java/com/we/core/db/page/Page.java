// Stand-in for the platform's page: the page size asked for (0 for all) and the rows found.
package com.we.core.db.page;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Page<T> {

    private int pageSize;

    private List<T> list;

    public Page(int pageSize) {
        this.pageSize = pageSize;
    }
}
