// Stand-in for the device-center SDK's ProvisionStatus (outside code, phone-side provisioning): the type of
// the intermediate statuses an add flow may report. The stand-in's flow reports none.
package com.aliyun.alink.business.devicecenter.api.add;

public class ProvisionStatus {
}
