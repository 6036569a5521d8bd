// Stand-in for the platform's term product type param.
package com.we.base.term.params;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TermProductTypeParam {
    private int productType;
}
