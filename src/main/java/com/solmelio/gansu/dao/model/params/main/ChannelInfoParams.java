/*
 * Channel lookup parameters carried only in the inherited map, such as an id.
 */
package com.solmelio.gansu.dao.model.params.main;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class ChannelInfoParams extends CommonParams {
}
