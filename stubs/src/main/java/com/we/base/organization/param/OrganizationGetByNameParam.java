// Stand-in for the platform's organization name lookup param.
package com.we.base.organization.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class OrganizationGetByNameParam {
    private String name;
}
