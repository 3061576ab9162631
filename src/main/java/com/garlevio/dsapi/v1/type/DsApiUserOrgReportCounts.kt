/*
 * Answer of OrgReportsApi.getUserOrgReportCounts, one count per OrganizationalSearchTypeEnum
 * scope.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserOrgReportCounts(
	@JvmField var directReports: Int = 0,
	@JvmField var extendedReports: Int = 0,
	@JvmField var fullOrganization: Int = 0
)
