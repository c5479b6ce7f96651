/*
 * Empty open base type extended by ChannelDetail, DeviceInfoDetail, IRLearningDetail and
 * InputDetail.
 */
package com.priririx.liberty.models.nodedetails

open class NodeDetail
