// Stand-in for the platform's organization name lookup param.
package com.we.base.organization.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrganizationGetByNameParam {
    private String name;
}
