package br.gov.serpro.sped.lanrenor.validador.fachada;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.entidade.IEntidadeBancoDadosIndividual;
import br.gov.serpro.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquico;

import lanrenor.ExcecaoBancoDados;
import lanrenor.ExcecaoCancelamento;
import lanrenor.ExcecaoLeituraEscrituracao;
import lanrenor.ResultadoValidacao;

public class FachadaValidador {

	public static ResultadoValidacao validar(LeitorArquivoHierarquico leitor, IEntidadeBancoDadosIndividual entidade, IMostrarProgresso progresso,
			int maximoErros, int maximoAdvertencias) throws ExcecaoLeituraEscrituracao, ExcecaoCancelamento, ExcecaoBancoDados {
		throw new UnsupportedOperationException("Core");
	}
}
